/*
 * Base for row models, holding the columns that DatabaseRepository.put and readSyncable handle for
 * every table.
 */
package com.server.auditor.ssh.client.database.models

/**
 * A row that the sync service keeps too: its local id (0 until it is first saved), when it last
 * changed and whether it is deleted.
 */
open class SyncableModel {
    var idInDatabase: Long = 0
    var updatedAt: Long = 0
    var isDeleted: Boolean = false
}
