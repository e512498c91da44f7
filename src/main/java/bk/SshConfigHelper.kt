/*
 * Writes an SSH config's properties text straight into the ssh_configs table of the shared
 * database.
 */
package bk

import android.content.ContentValues
import com.server.auditor.ssh.client.app.AppComponents

object SshConfigHelper {

    /**
     * Sets the SSH config's properties; with [overwrite] false, only where it has none yet.
     */
    @JvmStatic
    fun updateProperties(sshConfigId: Long, properties: String?, overwrite: Boolean) {
        // With overwrite false, the IS NULL clause matches no row once properties holds text, so
        // that text stays; an unknown id updates nothing.
        AppComponents.getInstance().dbHelper.writableDatabase.update("ssh_configs",
            ContentValues().apply { put("properties", properties) },
            if (overwrite) "_id = ?" else "_id = ? AND properties IS NULL", arrayOf(sshConfigId.toString()))
    }
}
