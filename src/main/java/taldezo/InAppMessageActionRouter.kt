/*
 * Dispatches in-app messages by their action string to one of three flows: a grant-access bottom
 * sheet, a launch of the new-crypto migration activity, or a chain of rating and feedback sheets.
 * The access and survey flows run in a lifecycle coroutine that waits until the hosting activity
 * is at least RESUMED, then checks app settings and the top visible fragment before showing
 * anything. Access messages wait in a FIFO queue and are shown one at a time. The flags
 * grantAccessShown and rateUsShown keep a second sheet from opening while one is up, and completed
 * flows hand the message to markInAppMessageAsForced on the hosting activity.
 */
package taldezo

import analytics.NewCryptoAnalyticsRepository
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.navigation.fragment.NavHostFragment
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.ktx.launchReview
import com.google.android.play.core.review.ktx.requestReview
import com.server.auditor.ssh.client.app.AppDependencies
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.fragments.GrantAccessBottomSheetDialogFragment
import com.server.auditor.ssh.client.navigation.AuthenticationScreen
import com.server.auditor.ssh.client.navigation.ChangeEmail
import com.server.auditor.ssh.client.navigation.ChangePassword
import com.server.auditor.ssh.client.navigation.InAppMessage
import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity
import com.server.auditor.ssh.client.navigation.MasterPasswordEnterEmailScreen
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.server.auditor.ssh.client.navigation.teamtrialviasharing.TeamTrialViaSharingScreen
import com.server.auditor.ssh.client.navigation.totp.ChangeEmailRequireTwoFactorCode
import com.server.auditor.ssh.client.navigation.totp.ChangePasswordRequireTwoFactorCode
import com.server.auditor.ssh.client.navigation.totp.LoginRequireTwoFactorCode
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import com.server.auditor.ssh.client.widget.RateUsAskLeaveReviewBottomSheet
import com.server.auditor.ssh.client.widget.RateUsBottomSheet
import com.server.auditor.ssh.client.widget.RateUsThanksForFeedbackBottomSheet
import com.server.auditor.ssh.client.widget.TextFeedbackBottomSheet
import errorreporting.ErrorReporter
import feedback.FeedbackApi
import home.HomeScreen
import kotlinx.coroutines.launch
import login.LoginScreen
import java.util.LinkedList
import java.util.Queue

/**
 * The activity passed in serves as the lifecycle owner, the fragment manager for every sheet, and
 * the context for starting activities.
 */
open class InAppMessageActionRouter(
        private val containerView: InAppMessageRouterActivity,
        private val newCryptoAnalyticsRepository: NewCryptoAnalyticsRepository
) {

    /**
     * Set after the grant-access sheet is shown and cleared only by
     * grantAccessListener.onDismissed. While it is true, new access messages are queued but not
     * shown, and canShowInAppMessage returns false.
     */
    private var grantAccessShown: Boolean = false
    /**
     * Set by showRateUsSheet and cleared by finishMessage, so it blocks a new survey while any
     * sheet in the rating chain is open.
     */
    private var rateUsShown: Boolean = false

    /**
     * Holds access messages that have not been dismissed yet. The head stays in place while its
     * sheet is open, duplicates are skipped by contains (equality on InAppMessage), and the whole
     * queue is cleared when access confirmation is blocked or the user is logged out.
     */
    private val pendingMessages: Queue<InAppMessage> = LinkedList()

    private val feedbackApi = AppDependencies.provideFeedbackApi()

    /**
     * Actions that match none of the three constants are ignored.
     */
    fun routeMessage(inAppMessage: InAppMessage) {
        when (inAppMessage.action) {
            KEX_MESSAGE_ACTION -> routeToConfirmAccess(inAppMessage)
            MIGRATE_TO_NEW_CRYPTO_MESSAGE_ACTION -> routeToNewCryptoMigration(inAppMessage)
            CES_SURVEY_MESSAGE_ACTION -> routeToCustomerSurvey(inAppMessage)
        }
    }

    private fun routeToCustomerSurvey(inAppMessage: InAppMessage) {
        containerView.lifecycleScope.launch {
            // whenStateAtLeast suspends until RESUMED and pauses the block if the activity drops
            // below that state, so no sheet is committed while the activity is in the background.
            containerView.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                if (!canShowInAppMessage()) return@whenStateAtLeast
                showRateUsSheet(inAppMessage)
            }
        }
    }

    /**
     * A null argument adds nothing and only tries to show the current queue head;
     * grantAccessListener.onDismissed calls it this way to move on to the next message.
     */
    private fun routeToConfirmAccess(inAppMessage: InAppMessage?) {
        val lifecycle = containerView.lifecycle
        containerView.lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                if (AppSettings.getInstance().isAccessConfirmationBlocked() || !AppSettings.getInstance().isLoggedIn()) {
                    pendingMessages.clear()
                    return@whenStateAtLeast
                }
                // In these cases the method returns before the message is queued, so it is not
                // kept for later.
                if (TermiusApplication.isLocked() || containerView is NewCryptoActivity
                        || containerView is PinScreenActivity) {

                    return@whenStateAtLeast
                }

                val topVisibleFragment = findTopVisibleFragment(
                        containerView.supportFragmentManager
                )

                // Don't interrupt authentication and account flows.
                if (topVisibleFragment is LoginScreen
                        || topVisibleFragment is AuthenticationScreen
                        || topVisibleFragment is MasterPasswordEnterEmailScreen
                        || topVisibleFragment is LoginRequireTwoFactorCode
                        || topVisibleFragment is ChangeEmail
                        || topVisibleFragment is ChangeEmailRequireTwoFactorCode
                        || topVisibleFragment is ChangePassword
                        || topVisibleFragment is ChangePasswordRequireTwoFactorCode
                        || topVisibleFragment is TeamTrialViaSharingScreen) {

                    return@whenStateAtLeast
                }

                // The message is queued before the suppression and flag checks, so it waits in the
                // queue instead of being lost while another sheet is open.
                if (inAppMessage != null && !pendingMessages.contains(inAppMessage)) {
                    pendingMessages.add(inAppMessage)
                }

                // peek leaves the message at the head until onDismissed removes it. For example,
                // with A showing, B arrives and the queue becomes [A, B] but nothing is shown;
                // when A is dismissed, A is removed, the flag is cleared, and the
                // routeToConfirmAccess(null) call shows B.
                val message = pendingMessages.peek() ?: return@whenStateAtLeast

                if (AppDependencies.provideInAppMessageState().isSuppressed()) return@whenStateAtLeast
                if (grantAccessShown) return@whenStateAtLeast

                showGrantAccessSheet(message)
            }
        }
    }

    /**
     * Runs at once without waiting on the lifecycle. It goes on only when migration is available
     * and production new crypto is not yet enabled.
     */
    private fun routeToNewCryptoMigration(inAppMessage: InAppMessage) {
        if (!AppSettings.getInstance().isNewCryptoMigrationAvailable()) return

        val isProductionNewCryptoEnabled = AppSettings.getInstance().isProductionNewCryptoEnabled()

        if (isProductionNewCryptoEnabled) return

        newCryptoAnalyticsRepository.reportNewCryptoMigrationStarted()

        // The analytics event is reported first, then the activity is started, then the message is
        // marked on the current host.
        containerView.startActivity(Intent(containerView, NewCryptoActivity::class.java))

        showMessageInActivity(inAppMessage)
    }

    private fun showGrantAccessSheet(inAppMessage: InAppMessage) {
        GrantAccessBottomSheetDialogFragment(inAppMessage, grantAccessListener)
                .show(containerView.supportFragmentManager, "GrantAccessBottomSheetDialogFragment")

        // The flag is set right after show() is called, not when the sheet appears, so a second
        // call made in between is already blocked.
        grantAccessShown = true
    }

    private fun showMessageInActivity(inAppMessage: InAppMessage) {
        containerView.markInAppMessageAsForced(inAppMessage)
    }

    /**
     * A survey may show only when nothing is suppressed, no sheet from either flow is open, the
     * host is SshNavigationDrawerActivity, and HomeScreen is the top visible fragment.
     */
    private fun canShowInAppMessage(): Boolean {
        if (AppDependencies.provideInAppMessageState().isSuppressed() || grantAccessShown || rateUsShown) return false

        if (containerView !is SshNavigationDrawerActivity) return false

        val fragment = findTopVisibleFragment(containerView.supportFragmentManager)

        if (fragment !is HomeScreen) return false

        return true
    }

    fun showRateUsSheet(inAppMessage: InAppMessage) {
        val listener = object : RateUsBottomSheet.Listener {

            override fun onDismissed() {
                feedbackApi.onRateUsDismissed()
                finishMessage(inAppMessage)
            }

            // The rating sheet is dismissed and the text feedback sheet opened only when the
            // feedback request reports success.
            override fun onFeedbackRequested(rating: Int, dialog: RateUsBottomSheet) {
                feedbackApi.requestFeedback(object : FeedbackApi.FeedbackRequestListener {

                    override fun onSuccess() {
                        dialog.dismiss()
                        showTextFeedbackSheet(rating, inAppMessage)
                    }

                })
            }

            // The feedback API decides the next step after the rating is sent: either end the flow
            // or ask the user to leave a store rating.
            override fun onRatingSelected(rating: Int, dialog: RateUsBottomSheet) {
                feedbackApi.sendRating(rating, object : FeedbackApi.RatingListener {

                    override fun onFinished() {
                        dialog.dismiss()
                        finishMessage(inAppMessage)
                    }

                    override fun onAskForReview() {
                        dialog.dismiss()
                        showRateUsReviewSheet(rating, inAppMessage)
                    }

                })
            }

        }

        RateUsBottomSheet(inAppMessage, listener)
                .show(containerView.supportFragmentManager, "rateUsBottomSheet")

        rateUsShown = true
    }

    /**
     * Marking the message and clearing rateUsShown together end the rating chain, which lets a
     * later survey pass canShowInAppMessage.
     */
    private fun finishMessage(inAppMessage: InAppMessage) {
        showMessageInActivity(inAppMessage)
        rateUsShown = false
    }

    private fun showRateUsReviewSheet(rating: Int, inAppMessage: InAppMessage) {
        val listener = object : RateUsAskLeaveReviewBottomSheet.Listener {

            override fun onDismissed() {
                feedbackApi.onLeaveReviewDismissed(rating)
                finishMessage(inAppMessage)
            }

            override fun onLeaveReview(dialog: RateUsAskLeaveReviewBottomSheet) {
                feedbackApi.leaveReview(rating, object : FeedbackApi.LeaveReviewListener {

                    override fun onInAppReview() {
                        dialog.dismiss()
                        requestInAppReview()
                    }

                    override fun onExternalReview() {
                        dialog.dismiss()
                        openG2Reviews()
                    }

                })
                // This runs right after leaveReview is called, without waiting for its callbacks,
                // so the message is marked and rateUsShown is cleared while the sheet may still be
                // open.
                finishMessage(inAppMessage)
            }

            override fun onDecline(dialog: RateUsAskLeaveReviewBottomSheet) {
                feedbackApi.declineReview(rating, object : FeedbackApi.DeclineReviewListener {

                    override fun onDeclined() {
                        dialog.dismiss()
                        finishMessage(inAppMessage)
                    }

                })
            }

        }

        RateUsAskLeaveReviewBottomSheet(inAppMessage, listener)
                .show(containerView.supportFragmentManager, "RateUsAskLeaveReviewBottomSheetDialog")
    }

    private fun showTextFeedbackSheet(rating: Int, inAppMessage: InAppMessage) {
        val listener = object : TextFeedbackBottomSheet.Listener {

            override fun onDismissed() {
                feedbackApi.onTextFeedbackDismissed(rating)
                finishMessage(inAppMessage)
            }

            override fun onSendFeedback(text: String, dialog: TextFeedbackBottomSheet) {
                feedbackApi.sendTextFeedback(rating, text, object : FeedbackApi.TextFeedbackListener {

                    override fun onSent() {
                        dialog.dismiss()
                        // finishMessage runs before the thanks sheet is shown, so rateUsShown is
                        // already false while the thanks sheet is visible.
                        finishMessage(inAppMessage)
                        showThanksForFeedback(inAppMessage)
                    }

                })
            }

            override fun onSkip(dialog: TextFeedbackBottomSheet) {
                feedbackApi.skipTextFeedback(rating, object : FeedbackApi.SkipFeedbackListener {

                    override fun onSkipped() {
                        dialog.dismiss()
                        finishMessage(inAppMessage)
                    }

                })
            }

        }

        TextFeedbackBottomSheet(inAppMessage, listener)
            .show(containerView.supportFragmentManager, "textFeedbackBottomSheet")
    }

    private fun showThanksForFeedback(inAppMessage: InAppMessage) {
        // No members are overridden, so the sheet gets only the listener's default behaviour.
        val listener = object: RateUsThanksForFeedbackBottomSheet.Listener {}

        RateUsThanksForFeedbackBottomSheet(inAppMessage, listener)
                .show(containerView.supportFragmentManager, "RateUsThanksForFeedbackBottomSheetDialog")
    }

    /**
     * Opens the URL with ACTION_VIEW. If no app can handle it, the ActivityNotFoundException is
     * reported and the flow goes on without crashing.
     */
    private fun openG2Reviews() {
        val g2 = Uri.parse("https://www.g2.com/products/example-product/reviews/start")

        val intent = Intent(Intent.ACTION_VIEW, g2)
        try {
            containerView.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.reportException(e)
        }
    }

    private fun requestInAppReview() {
        // requestReview and launchReview are suspending Play Core ktx extensions, so they run in
        // lifecycleScope and are cancelled if the activity is destroyed.
        containerView.lifecycleScope.launch {
            val manager = ReviewManagerFactory.create(containerView)

            val request = manager.requestReview()

            manager.launchReview(containerView, request)
        }
    }

    /**
     * Returns the last visible fragment in the manager's list, descending into NavHostFragment
     * children. For example, a visible NavHostFragment whose only visible child is HomeScreen
     * yields HomeScreen. If the NavHostFragment has no visible child, the result is null.
     */
    private fun findTopVisibleFragment(
            fragmentManager: FragmentManager
    ): Fragment? {
        val topVisibleFragment = fragmentManager.fragments
                .findLast { it.isVisible } ?: return null

        if (topVisibleFragment is NavHostFragment) {
            return findTopVisibleFragment(topVisibleFragment.childFragmentManager)
        }

        return topVisibleFragment
    }

    /**
     * Granting or denying only marks the message. The queue moves forward only on dismissal, which
     * removes the message, clears the flag, and shows the next queued one.
     */
    private val grantAccessListener = object : GrantAccessBottomSheetDialogFragment.Listener {

        override fun onAccessGranted(inAppMessage: InAppMessage) {
            showMessageInActivity(inAppMessage)
        }

        override fun onAccessDenied(inAppMessage: InAppMessage) {
            showMessageInActivity(inAppMessage)
        }

        override fun onDismissed(inAppMessage: InAppMessage) {
            pendingMessages.remove(inAppMessage)
            grantAccessShown = false
            routeToConfirmAccess(null)
        }

    }

    /**
     * Compared exactly against InAppMessage.action in routeMessage.
     */
    private companion object {
        const val KEX_MESSAGE_ACTION = "termius-message://kex"
        const val MIGRATE_TO_NEW_CRYPTO_MESSAGE_ACTION = "termius-message://migrate-to-new-crypto"
        const val CES_SURVEY_MESSAGE_ACTION = "termius-message://ces-survey"
    }

}
