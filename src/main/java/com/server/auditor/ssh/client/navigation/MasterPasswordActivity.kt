/*
 * Sets up a navigation host and starts the master password graph, passing the launching intent's
 * extras as the arguments of its start destination.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R

/**
 * Hosts the master password flow; the intent's extras (the account's `email`) are the arguments
 * of its first screen.
 */
class MasterPasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation_router_activity)
        val host = supportFragmentManager.findFragmentById(R.id.main_navigation_container) as NavHostFragment
        // intent.extras is null when the intent carries no extras, and the start screen then gets
        // no arguments.
        host.navController.setGraph(R.navigation.master_password_flow, intent.extras)
    }
}
