package com.server.auditor.ssh.client.models

/**
 * A connection as the app opens it: [sshProperties] are the host's own SSH properties, or those
 * that it takes from the nearest group above it that has some.
 */
open class BaseConnection(
    val id: Long,
    val label: String,
    val address: String,
    val sshProperties: String?,
)
