/*
 * Hosts the grace period navigation flow in its own activity, chosen by the intent action.
 * onCreate locks orientation on phones, draws content edge to edge and keeps touches outside the
 * window from finishing it. It then sets the graph, passing the intent extras as start arguments.
 */
package com.server.auditor.ssh.client.navigation

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R

class NavigationPopUpWhenLargeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the orientation request is already in place.
        lockOrientation()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setFinishOnTouchOutside(false)
        setContentView(R.layout.navigation_router_activity)
        val action = intent.action
        val args = intent.extras

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.main_navigation_container)
            as NavHostFragment

        val navController = navHostFragment.navController
        // Only the action "gracePeriodFlow" is accepted, and any other action throws
        // IllegalArgumentException.
        navController.setGraph(
            when (action) {
                "gracePeriodFlow" -> {
                    navController.navInflater.inflate(
                        R.navigation.grace_period_flow
                    )
                }

                else -> throw IllegalArgumentException()
            }, args
        )

    }

    private fun lockOrientation() {
        // Phones, where isTablet is false, are fixed to portrait, and tablets leave the
        // orientation to the system.
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    companion object
}
