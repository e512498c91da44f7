/*
 * Maps an expired-subscription state to an end-of-trial screen and reports whether a screen launch
 * was requested. onExpiredSubscription chooses the screen type and passes it to
 * openEndOfSubscriptionFlow. That helper starts EndOfTrialActivity from the activity's lifecycle
 * scope.
 */
package com.server.auditor.ssh.client.navigation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType.AwaitingDowngradeScreen
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType.TeamMemberExpiredScreen
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType.TeamOwnerExpiredScreen
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType.TrialExpiredScreen
import dh.TrialPromoShowedInteractor
import kotlinx.coroutines.launch
import xj.BaseTrialNotificationPlural

/**
 * A true result means a screen launch was requested. The launch can still be skipped later by the
 * lifecycle check in openEndOfSubscriptionFlow.
 */
fun onExpiredSubscription(
    activity: FragmentActivity,
    expiredSubscriptionScreenType: ExpiredSubscriptionScreenType,
    trialPromoShowedInteractor: TrialPromoShowedInteractor,
): Boolean {
    return when (expiredSubscriptionScreenType) {
        ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
        ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
        ExpiredSubscriptionScreenType.ExpiredProTrial,
        ExpiredSubscriptionScreenType.ExpiredProPaid -> {
            // Individual plans get the trial-expired screen only until the trial promo has been
            // shown. After that, nothing opens and the result is false.
            if (!trialPromoShowedInteractor.isShown()) {
                activity.openEndOfSubscriptionFlow(TrialExpiredScreen)
                true
            } else {
                false
            }
        }

        is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner,
        is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner -> {
            // Trial team owners always get the trial-expired screen, whatever the promo state.
            activity.openEndOfSubscriptionFlow(
                TrialExpiredScreen,
            )
            true
        }

        ExpiredSubscriptionScreenType.ExpiredTeamMember -> {
            activity.openEndOfSubscriptionFlow(TeamMemberExpiredScreen)
            true
        }

        ExpiredSubscriptionScreenType.ExpiredTeamOwner -> {
            activity.openEndOfSubscriptionFlow(TeamOwnerExpiredScreen)
            true
        }

        ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade -> {
            activity.openEndOfSubscriptionFlow(AwaitingDowngradeScreen)
            true
        }

        // An undefined type opens nothing, so the caller sees false.
        ExpiredSubscriptionScreenType.UndefinedType -> false
    }
}

/**
 * Every screen type is started with the same TRIAL_EXPIRED entry point.
 */
private fun FragmentActivity.openEndOfSubscriptionFlow(screenType: EndOfTrialScreenType) {
    // The state check runs inside the coroutine, after the caller has already received its result.
    // If the activity is below STARTED at that point, the screen is silently dropped.
    lifecycleScope.launch {
        // Only open the screen while the activity is at least started
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            EndOfTrialActivity.start(
                activity = this@openEndOfSubscriptionFlow,
                endOfTrialScreenType = screenType,
                screenEntryPoint = BaseTrialNotificationPlural.TrialNotificationPluralType.TRIAL_EXPIRED,
            )
        }
    }
}
