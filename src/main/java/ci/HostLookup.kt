/*
 * Finds a connection-ready Host by its local database id, or gives null.
 */
package ci

import com.server.auditor.ssh.client.models.Host

interface HostLookup {
    fun getHostByLocalId(id: Long): Host?
}
