/*
 * Returns the group's credentialsMode as stored, null included, with no default.
 */
package wj

import com.server.auditor.ssh.client.database.models.GroupDBModel

class SharingModeInfo {

    /**
     * A group shares in its credentials mode.
     */
    fun getSharingMode(group: GroupDBModel): String? = group.credentialsMode
}
