/*
 * Sets up a navigation host from the credentials sharing graph and lets its fragments set the
 * toolbar title.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R

/**
 * Hosts the credentials sharing flow. It starts at the share info screen, or at the multikey info
 * screen when the intent's action is [ACTION_MULTIKEY_INFO]; the intent's extras are the start
 * screen's arguments.
 */
class CredentialsSharingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credentials_sharing_activity)
        val navController =
            (supportFragmentManager.findFragmentById(R.id.main_navigation_container) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.credentials_sharing_flow)
        // The start destination has to be changed on the inflated graph before setGraph, because
        // setGraph navigates to the graph's start at once.
        if (intent.action == ACTION_MULTIKEY_INFO) graph.startDestination = R.id.multikeyInfo
        // Passing intent.extras makes whatever the caller put in the intent the start screen's
        // arguments; null extras mean no arguments.
        navController.setGraph(graph, intent.extras)
    }

    /**
     * The toolbar is looked up on every call, so this works from any fragment once setContentView
     * has run.
     */
    fun setToolbarTitle(title: String) {
        findViewById<Toolbar>(R.id.credentials_sharing_toolbar).title = title
    }

    companion object {
        const val ACTION_MULTIKEY_INFO = "multikey_info"
        const val NO_CREDENTIALS_SHARING = "no_credentials_sharing"

        /**
         * A shared group takes its hosts' SSH credentials along unless its mode says otherwise.
         */
        fun isSharingAllowed(sharingMode: String?) = sharingMode != NO_CREDENTIALS_SHARING
    }
}
