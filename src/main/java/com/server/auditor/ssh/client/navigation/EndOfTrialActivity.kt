/*
 * Opens only through start, which puts a screen type and an entry point into the intent, and shows
 * the title text of that type.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.server.auditor.ssh.client.R
import xj.BaseTrialNotificationPlural.TrialNotificationPluralType

/**
 * The end-of-trial screen. The billing offers behind it are not in this code, so it shows only the
 * title of its screen type.
 */
class EndOfTrialActivity : TermiusBasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val type = intent.getSerializableExtra(SCREEN_TYPE) as EndOfTrialScreenType
        // The content view is a single TextView built in code rather than inflated from a layout.
        setContentView(TextView(this).apply { setText(type.title) })
    }

    /**
     * title is a string resource id, which setText resolves to the screen's heading.
     */
    enum class EndOfTrialScreenType(val title: Int) {
        TrialExpiredScreen(R.string.end_of_trial_trial_expired),
        TeamMemberExpiredScreen(R.string.end_of_trial_team_member_expired),
        TeamOwnerExpiredScreen(R.string.end_of_trial_team_owner_expired),
        AwaitingDowngradeScreen(R.string.end_of_trial_awaiting_downgrade),
    }

    companion object {
        const val SCREEN_TYPE = "END_OF_TRIAL_SCREEN_TYPE"
        const val SCREEN_ENTRY_POINT = "END_OF_TRIAL_SCREEN_ENTRY_POINT"

        fun start(
            activity: Activity,
            endOfTrialScreenType: EndOfTrialScreenType,
            screenEntryPoint: TrialNotificationPluralType,
        ) {
            // The screen type is an enum and so Serializable, which lets it go in through putExtra
            // as is and come back through getSerializableExtra.
            activity.startActivity(
                Intent(activity, EndOfTrialActivity::class.java)
                    .putExtra(SCREEN_TYPE, endOfTrialScreenType)
                    .putExtra(SCREEN_ENTRY_POINT, screenEntryPoint)
            )
        }
    }
}
