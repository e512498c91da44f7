/*
 * Host row model; a null groupId places the host at the root.
 */
package com.server.auditor.ssh.client.database.models

class HostDBModel(
    var label: String,
    var address: String,
    var groupId: Long? = null,
    var sshConfigId: Long? = null,
    var isShared: Boolean = false,
) : SyncableModel()
