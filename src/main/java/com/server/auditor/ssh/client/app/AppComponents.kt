/*
 * Builds the database helper and every repository over a single DbHelper, and keeps this set as
 * one instance tied to the application context.
 */
package com.server.auditor.ssh.client.app

import android.content.Context
import com.server.auditor.ssh.client.database.DatabaseRepository
import com.server.auditor.ssh.client.database.DbHelper
import com.server.auditor.ssh.client.database.GroupDBRepository
import com.server.auditor.ssh.client.database.HostConnectionRepository
import com.server.auditor.ssh.client.database.HostDbRepository
import com.server.auditor.ssh.client.synchronization.SyncManager

class AppComponents private constructor(private val context: Context) {

    /**
     * dbHelper must be declared first because every repository below takes it, and
     * hostConnectionRepository also takes the host and group repositories, so the order of these
     * fields matters.
     */
    val dbHelper = DbHelper(context)
    val hostDbRepository = HostDbRepository(dbHelper)
    val groupRepository = GroupDBRepository(dbHelper)
    val hostConnectionRepository = HostConnectionRepository(dbHelper, hostDbRepository, groupRepository)
    val databaseRepository = DatabaseRepository(dbHelper)
    val syncManager = SyncManager(dbHelper)

    companion object {
        private var instance: AppComponents? = null

        /**
         * One set of components per application context, so a new application starts afresh.
         */
        @JvmStatic
        fun getInstance(): AppComponents {
            val context = TermiusApplication.getAppContext()
            // When the application context differs from the one the cached set was built with, a
            // new set with its own DbHelper replaces the old one, while callers that still hold
            // the old instance keep using it.
            return instance?.takeIf { it.context === context } ?: AppComponents(context).also { instance = it }
        }
    }
}
