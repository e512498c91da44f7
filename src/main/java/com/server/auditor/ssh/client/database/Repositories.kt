/*
 * Maps rows of the groups and hosts tables to their models and back. GroupDBRepository and
 * HostDbRepository read one row by id, or the non-deleted children of a group;
 * HostConnectionRepository combines a host with SSH properties taken from its own config or from
 * the nearest ancestor group that has them; DatabaseRepository inserts or updates models and
 * stamps the time of the change. All of them share the DbHelper they are given.
 */
package com.server.auditor.ssh.client.database

import android.content.ContentValues
import android.database.Cursor
import ci.HostLookup
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.models.Host

/**
 * Fills in the columns that every syncable row shares on a model the caller built from the other
 * columns, and returns that same model.
 */
private fun <T : SyncableModel> Cursor.readSyncable(model: T) = model.apply {
    idInDatabase = long("_id")
    updatedAt = long("updated_at")
    isDeleted = long("is_deleted") != 0L
}

/**
 * The !! relies on the NOT NULL title column; a NULL there would throw while mapping.
 */
private fun Cursor.toGroup() = readSyncable(
    GroupDBModel(string("title")!!, longOrNull("parent_group_id"), longOrNull("ssh_config_id"),
        long("is_shared") != 0L, string("credentials_mode"))
)

/**
 * Label and address are NOT NULL in the schema, which the two !! rely on.
 */
private fun Cursor.toHost() = readSyncable(
    HostDBModel(string("label")!!, string("address")!!, longOrNull("group_id"), longOrNull("ssh_config_id"),
        long("is_shared") != 0L)
)

/**
 * Rows whose [groupColumn] is [groupId], or rows at the root for a null [groupId].
 */
private fun groupSelection(groupColumn: String, groupId: Long?) =
    if (groupId == null) "$groupColumn IS NULL" else "$groupColumn = ?"

/**
 * Gives no argument for the IS NULL case and one for the = ? case, so the number of arguments
 * always matches the placeholders that groupSelection produced.
 */
private fun groupArgs(groupId: Long?) = listOfNotNull(groupId?.toString()).toTypedArray()

class GroupDBRepository(private val dbHelper: DbHelper) {

    // Looks up by id with no is_deleted filter, so deleted groups come back too.
    fun getItemByLocalId(id: Long): GroupDBModel? =
        dbHelper.readableDatabase.query("groups", null, "_id = ?", arrayOf(id.toString()), null, null, null)
            .readAll { toGroup() }.firstOrNull()

    /**
     * The groups that are not deleted directly inside [groupId] (root groups for null).
     */
    fun getItemsListByGroupId(groupId: Long?): List<GroupDBModel> =
        dbHelper.readableDatabase.query("groups", null, groupSelection("parent_group_id", groupId) + " AND is_deleted = 0",
            groupArgs(groupId), null, null, null).readAll { toGroup() }
}

class HostDbRepository(private val dbHelper: DbHelper) {

    /**
     * Also returns deleted hosts; SharingHelper checks isDeleted on the result itself.
     */
    fun getItemByLocalId(id: Long): HostDBModel? =
        dbHelper.readableDatabase.query("hosts", null, "_id = ?", arrayOf(id.toString()), null, null, null)
            .readAll { toHost() }.firstOrNull()

    /**
     * Counts only the group's direct non-deleted hosts, not the hosts of nested groups.
     */
    fun getItemsCountWhichNotDeleted(groupId: Long): Int = getItemsListByGroupId(groupId).size

    /**
     * The hosts that are not deleted directly inside [groupId] (root hosts for null).
     */
    fun getItemsListByGroupId(groupId: Long?): List<HostDBModel> =
        dbHelper.readableDatabase.query("hosts", null, groupSelection("group_id", groupId) + " AND is_deleted = 0",
            groupArgs(groupId), null, null, null).readAll { toHost() }
}

class HostConnectionRepository(
    private val dbHelper: DbHelper,
    private val hostDbRepository: HostDbRepository,
    private val groupRepository: GroupDBRepository,
) : HostLookup {

    override fun getHostByLocalId(id: Long): Host? {
        val host = hostDbRepository.getItemByLocalId(id) ?: return null
        // A host with no SSH config, or with a config whose properties are NULL, falls through to
        // its groups.
        var properties = dbHelper.sshConfigValue(host.sshConfigId, "properties")
        var group = host.groupId?.let(groupRepository::getItemByLocalId)
        // Example: for a host without properties in group B inside A, where only A's config has
        // properties, the loop checks B, then A, and stops there with A's text; it also ends at
        // the top group.
        while (properties == null && group != null) {
            properties = dbHelper.sshConfigValue(group.sshConfigId, "properties")
            group = group.parentGroupId?.let(groupRepository::getItemByLocalId)
        }
        // groupId is the host's own group, not the group its properties came from.
        return Host(host.idInDatabase, host.label, host.address, properties, host.groupId)
    }
}

class DatabaseRepository(private val dbHelper: DbHelper) {

    /**
     * Writes every column from the model, so a model loaded, changed and saved keeps its other
     * fields, and a null sshConfigId clears the link.
     */
    fun putItem(host: HostDBModel): Long = put("hosts", host, ContentValues().apply {
        put("label", host.label)
        put("address", host.address)
        put("group_id", host.groupId)
        put("ssh_config_id", host.sshConfigId)
        put("is_shared", host.isShared)
    })

    fun putItem(group: GroupDBModel): Long = put("groups", group, ContentValues().apply {
        put("title", group.title)
        put("parent_group_id", group.parentGroupId)
        put("ssh_config_id", group.sshConfigId)
        put("is_shared", group.isShared)
        put("credentials_mode", group.credentialsMode)
    })

    /**
     * Inserts a model that has no id yet and updates one that has; either way it is stamped with
     * the time of the change.
     */
    private fun put(table: String, model: SyncableModel, values: ContentValues): Long {
        // The model itself receives the new time and, on insert, its new id, so the caller's
        // object matches the row afterwards.
        model.updatedAt = System.currentTimeMillis()
        // is_deleted is written from the model each time, so saving a model loaded as deleted
        // keeps it deleted.
        values.put("is_deleted", model.isDeleted)
        values.put("updated_at", model.updatedAt)
        val database = dbHelper.writableDatabase
        // An id of 0 means never saved, matching SyncableModel's default; insertOrThrow throws if
        // the insert fails, while an update of an id that no longer exists changes nothing and
        // still returns the old id.
        if (model.idInDatabase == 0L) {
            model.idInDatabase = database.insertOrThrow(table, null, values)
        } else {
            database.update(table, values, "_id = ?", arrayOf(model.idInDatabase.toString()))
        }
        return model.idInDatabase
    }
}
