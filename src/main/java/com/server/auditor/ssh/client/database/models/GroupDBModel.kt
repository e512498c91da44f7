/*
 * Group row model; countAllNestedHosts lives only in memory, since no repository method reads or
 * writes it.
 */
package com.server.auditor.ssh.client.database.models

class GroupDBModel(
    var title: String,
    var parentGroupId: Long? = null,
    var sshConfigId: Long? = null,
    var isShared: Boolean = false,
    var credentialsMode: String? = null,
) : SyncableModel() {

    /**
     * Hosts of this group and of all its nested groups, as last counted; not stored.
     */
    var countAllNestedHosts: Int = 0
}
