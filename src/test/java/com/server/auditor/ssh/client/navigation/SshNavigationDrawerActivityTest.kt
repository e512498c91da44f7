/*
 * Tests how SshNavigationDrawerActivity reacts to in-app messages posted through the app's in-app
 * messaging server. Kex messages queue Grant Access sheets, migration messages start
 * NewCryptoActivity, and survey messages lead through the rating sheets. Messages the user answers
 * end up in the server's forced list. Analytics events and the feedback service's received list
 * record the side effects. The activity is built when the test instance is made, so every test
 * starts with a fresh, resumed activity.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import analyticsservice.AnalyticsService
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppDependencies
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.fragments.GrantAccessBottomSheetDialogFragment
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity
import com.server.auditor.ssh.client.widget.RateUsAskLeaveReviewBottomSheet
import com.server.auditor.ssh.client.widget.RateUsBottomSheet
import com.server.auditor.ssh.client.widget.RateUsThanksForFeedbackBottomSheet
import com.server.auditor.ssh.client.widget.TextFeedbackBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import taldezo.InAppMessageActionRouter

/** A screen other than HomeScreen, shown over it. */
class OtherScreen : Fragment() {
    /**
     * Returns a bare view. The fragment only has to be on screen over the home screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(inflater.context)
}

@RunWith(RobolectricTestRunner::class)
class SshNavigationDrawerActivityTest {

    /**
     * The controller is kept so a test can pause and resume the activity.
     */
    private val controller = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()
    private val activity = controller.get()
    private val server = AppDependencies.provideInAppMessagingServer()

    /** The router's own action constant of that name. */
    private fun action(name: String) = InAppMessageActionRouter::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(null) as String

    private fun kex(text: String) = InAppMessage(action("KEX_MESSAGE_ACTION"), text)
    private fun survey(text: String) = InAppMessage(action("CES_SURVEY_MESSAGE_ACTION"), text)
    private fun migration(text: String) = InAppMessage(action("MIGRATE_TO_NEW_CRYPTO_MESSAGE_ACTION"), text)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun set(key: String, value: Boolean) = AppSettings.getInstance().preferences.edit().putBoolean(key, value).commit()

    private fun post(vararg messages: InAppMessage) {
        server.post(*messages)
        idle()
    }

    /** The open sheets of type T, each as the message text it shows. */
    private inline fun <reified T : DialogFragment> sheets() = activity.supportFragmentManager.fragments
        .filterIsInstance<T>().map { it.requireView().findViewById<TextView>(R.id.in_app_message_text).text.toString() }

    private inline fun <reified T : DialogFragment> sheet() = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Searches depth first for a TextView whose text equals the label, returning the first match
     * in child order, or null.
     */
    private fun View.find(label: String): View? =
        if (this is TextView && text.toString() == label) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(label) }

    private fun DialogFragment.click(label: String) {
        // A label that is not found fails here on "!!".
        requireView().find(label)!!.performClick()
        idle()
    }

    private fun DialogFragment.cancel() {
        // Cancelling the dialog acts like dismissing it without an answer.
        requireDialog().cancel()
        idle()
    }

    @Test
    fun kexMessagesOpenGrantAccessOneAfterAnotherAndAnswersMarkThemForced() {
        set(AppSettings.LOGGED_IN, true)
        // Only the first queued message is shown. The next waits until the open sheet closes.
        post(kex("A"), kex("B"))
        assertEquals(listOf("A"), sheets<GrantAccessBottomSheetDialogFragment>())

        sheet<GrantAccessBottomSheetDialogFragment>().click("Grant")
        // Answering Grant marks that message forced and opens the next one.
        assertEquals(listOf(kex("A")), server.forced)
        assertEquals(listOf("B"), sheets<GrantAccessBottomSheetDialogFragment>())

        sheet<GrantAccessBottomSheetDialogFragment>().click("Deny")
        assertEquals(listOf(kex("A"), kex("B")), server.forced)
        assertEquals(emptyList<String>(), sheets<GrantAccessBottomSheetDialogFragment>())
    }

    @Test
    fun kexQueueHoldsDuplicatesOnceAndIsClearedWhenLoggedOut() {
        set(AppSettings.LOGGED_IN, true)
        // The duplicate A is queued once, so after A is cancelled the next sheet is B. Cancelling
        // does not mark a message forced, as the empty forced list at the end shows.
        post(kex("A"), kex("A"), kex("B"))
        sheet<GrantAccessBottomSheetDialogFragment>().cancel()
        assertEquals(listOf("B"), sheets<GrantAccessBottomSheetDialogFragment>())
        sheet<GrantAccessBottomSheetDialogFragment>().cancel()
        assertEquals(emptyList<String>(), sheets<GrantAccessBottomSheetDialogFragment>())

        post(kex("C"), kex("D"))
        set(AppSettings.LOGGED_IN, false)
        post(kex("E"))
        set(AppSettings.LOGGED_IN, true)
        sheet<GrantAccessBottomSheetDialogFragment>().cancel()
        assertEquals(emptyList<String>(), sheets<GrantAccessBottomSheetDialogFragment>())
        assertEquals(emptyList<InAppMessage>(), server.forced)
    }

    @Test
    fun migrationMessageReportsStartsNewCryptoAndMarksForcedUnlessProductionNewCryptoIsOn() {
        set(AppSettings.NEW_CRYPTO_MIGRATION_AVAILABLE, true)
        // With migration available, the message logs an event, starts NewCryptoActivity and marks
        // itself forced.
        post(migration("M"))
        assertEquals("new_crypto_migration_started", AnalyticsService.events.last())
        assertEquals(NewCryptoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf(migration("M")), server.forced)

        val events = AnalyticsService.events.size
        set(AppSettings.PRODUCTION_NEW_CRYPTO_ENABLED, true)
        post(migration("N"))
        assertEquals(events, AnalyticsService.events.size)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf(migration("M")), server.forced)
    }

    @Test
    fun surveyLeadsThroughRatingToFeedbackOrReviewAndMarksForced() {
        post(survey("S1"))
        // A rating of 2 leads to text feedback, carrying the message text along.
        sheet<RateUsBottomSheet>().click("2")
        assertEquals(listOf("S1"), sheets<TextFeedbackBottomSheet>())
        // The feedback sheet's single EditText is a direct child of its root view.
        sheet<TextFeedbackBottomSheet>().run {
            (requireView() as ViewGroup).children.filterIsInstance<EditText>().single().setText("too slow")
            click("Send")
        }
        assertEquals(listOf("S1"), sheets<RateUsThanksForFeedbackBottomSheet>())
        // Sending closes both the rating and feedback sheets and shows the thanks sheet.
        assertEquals(emptyList<String>(), sheets<RateUsBottomSheet>() + sheets<TextFeedbackBottomSheet>())
        assertEquals(listOf(survey("S1")), server.forced)

        sheet<RateUsThanksForFeedbackBottomSheet>().click("Close")
        post(survey("S2"))
        // A rating of 4 leads to the leave-review sheet instead, which opens a web page through
        // ACTION_VIEW.
        sheet<RateUsBottomSheet>().click("4")
        sheet<RateUsAskLeaveReviewBottomSheet>().click("Leave a review")
        val review = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, review.action)
        assertEquals("www.g2.com", review.data!!.host)
        assertEquals(listOf(survey("S1"), survey("S2")), server.forced)
        // The feedback service records every step in order, including the rating and the typed
        // text.
        assertEquals(
            listOf("feedback_requested", "text_feedback 2 too slow", "rating 4", "leave_review 4"),
            AppDependencies.provideFeedbackApi().service.received
        )
    }

    @Test
    fun surveyShowsOnlyOverHomeScreenAndNeverBesideGrantAccess() {
        set(AppSettings.LOGGED_IN, true)
        post(kex("K"))
        post(survey("S1"))
        // A survey is not shown while a Grant Access sheet is open.
        assertEquals(emptyList<String>(), sheets<RateUsBottomSheet>())

        sheet<GrantAccessBottomSheetDialogFragment>().cancel()
        // commitNow adds the other screen synchronously, so it already covers home when the next
        // survey arrives.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OtherScreen()).commitNow()
        post(survey("S2"))
        assertEquals(emptyList<String>(), sheets<RateUsBottomSheet>())
    }

    @Test
    fun bottomNavigationShowsOnPhonesAndHidesOnTabletsOnEachResume() {
        val navigation = activity.findViewById<View>(R.id.bottom_navigation)
        assertEquals(View.VISIBLE, navigation.visibility)
        navigation.visibility = View.GONE
        // Visibility is applied again on each resume, so the hidden bar comes back.
        controller.pause().resume()
        assertEquals(View.VISIBLE, navigation.visibility)

        // Without "+" the qualifiers replace the current ones. The tablet activity built
        // afterwards hides the bar from the start.
        RuntimeEnvironment.setQualifiers("sw600dp")
        val tablet = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        assertEquals(View.GONE, tablet.findViewById<View>(R.id.bottom_navigation).visibility)
    }
}
