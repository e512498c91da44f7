/*
 * Reads the preference anew on each call, so a later write is seen; an absent key reads as false.
 */
package dh

import com.server.auditor.ssh.client.app.AppSettings

/** Whether the trial promo has been shown, a flag in the app's settings. */
class TrialPromoShowedInteractor {

    fun isShown() = AppSettings.getInstance().preferences.getBoolean(TRIAL_PROMO_SHOWED, false)

    companion object {
        const val TRIAL_PROMO_SHOWED = "trial_promo_showed"
    }
}
