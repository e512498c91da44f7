/*
 * Connection data plus the host's own group id, as HostConnectionRepository builds it.
 */
package com.server.auditor.ssh.client.models

class Host(
    id: Long,
    label: String,
    address: String,
    sshProperties: String?,
    val groupId: Long?,
) : BaseConnection(id, label, address, sshProperties)
