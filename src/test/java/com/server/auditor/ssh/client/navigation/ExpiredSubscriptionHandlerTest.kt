/*
 * Tests how onExpiredSubscription answers each expired-subscription type. It checks whether the
 * type is reported as handled and which end-of-trial screen type is started, always with
 * TRIAL_EXPIRED as the entry point. The promo flag and the host's lifecycle state both change the
 * outcome.
 */
package com.server.auditor.ssh.client.navigation

import androidx.fragment.app.FragmentActivity
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType.*
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.EndOfTrialScreenType.*
import dh.TrialPromoShowedInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import xj.BaseTrialNotificationPlural.TrialNotificationPluralType.TRIAL_EXPIRED

@RunWith(RobolectricTestRunner::class)
class ExpiredSubscriptionHandlerTest {

    /** The handler's answer and the screen type it opened, if any. */
    private fun handle(type: ExpiredSubscriptionScreenType, started: Boolean = true): Pair<Boolean, Any?> {
        // setup() drives the host to resumed, while create() stops at created, which the last test
        // needs.
        val host = buildActivity(FragmentActivity::class.java).let { if (started) it.setup() else it.create() }
        val answer = onExpiredSubscription(host.get(), type, TrialPromoShowedInteractor())
        // When nothing was started, the screen is null beside the handler's answer.
        val intent = shadowOf(getApplication()).nextStartedActivity ?: return answer to null
        assertEquals(TRIAL_EXPIRED, intent.getSerializableExtra(EndOfTrialActivity.SCREEN_ENTRY_POINT))
        return answer to intent.getSerializableExtra(EndOfTrialActivity.SCREEN_TYPE)
    }

    @Test
    fun opensTheScreenThatEachGroupOfTypesMapsTo() {
        // A screen means the answer is true; UndefinedType expects false and no screen.
        mapOf(
            ExpiredGitHubTeacher to TrialExpiredScreen, ExpiredProPaidAndTrialTeamOwner() to TrialExpiredScreen,
            ExpiredTeamMember to TeamMemberExpiredScreen, ExpiredTeamOwner to TeamOwnerExpiredScreen,
            TeamTrialOwnerAwaitingDowngrade to AwaitingDowngradeScreen, UndefinedType to null,
        ).forEach { (type, screen) -> assertEquals((screen != null) to screen, handle(type)) }
    }

    @Test
    fun skipsPersonalAndGitHubTypesOnceThePromoWasShown() {
        // With the promo flag set, ExpiredProPaid is declined and opens nothing, while
        // ExpiredTrialTeamOwner still opens the trial-expired screen.
        AppSettings.getInstance().preferences.edit().putBoolean(TrialPromoShowedInteractor.TRIAL_PROMO_SHOWED, true).commit()
        assertEquals(false to null, handle(ExpiredProPaid))
        assertEquals(true to TrialExpiredScreen, handle(ExpiredTrialTeamOwner()))
    }

    @Test
    fun opensNothingBelowStarted() = assertEquals(true to null, handle(ExpiredTeamMember, started = false))
}
