/*
 * Reads every row of the groups and hosts tables and hands each table to the sync server as a list
 * of maps from column name to string value.
 */
package com.server.auditor.ssh.client.synchronization

import com.server.auditor.ssh.client.database.DbHelper
import com.server.auditor.ssh.client.database.readAll
import syncserver.SyncServer

class SyncManager(private val dbHelper: DbHelper, val server: SyncServer = SyncServer()) {

    /**
     * Sends every group and host row, deleted ones included, to the sync server.
     */
    fun startFullSync() {
        for (table in listOf("groups", "hosts")) {
            // Every column is read with getString whatever its type, and groups are sent before
            // hosts.
            server.receive(table, dbHelper.readableDatabase.query(table, null, null, null, null, null, null)
                .readAll { columnNames.associateWith { getString(getColumnIndexOrThrow(it)) } })
        }
    }
}
