/*
 * Wraps a group or host database model so the adapter can branch on the kind of row with a when.
 */
package cf

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel

/**
 * One row of the host list: a group, entered on a tap, or a host, picked on a tap.
 */
sealed class HostListItem {
    class Group(val group: GroupDBModel) : HostListItem()
    class Host(val host: HostDBModel) : HostListItem()
}
