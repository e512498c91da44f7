/*
 * Sets the main layout and registers itself as its own lifecycle observer, so the bottom
 * navigation's visibility is set again on every resume.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import com.server.auditor.ssh.client.R

/**
 * The main window: the main navigation graph above a bottom navigation that phones show and
 * tablets hide.
 */
class SshNavigationDrawerActivity : InAppMessageRouterActivity(), LifecycleObserver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ssh_navigation_drawer_activity)
        // Lifecycling finds SshNavigationDrawerActivity_LifecycleAdapter by name, which calls
        // updateBottomNavigationViewVisibility on each resume.
        lifecycle.addObserver(this)
    }

    fun updateBottomNavigationViewVisibility() {
        // The isTablet boolean resource decides the visibility, so the result can differ by
        // resource configuration and is read fresh on each call.
        findViewById<View>(R.id.bottom_navigation).isVisible = !resources.getBoolean(R.bool.isTablet)
    }
}
