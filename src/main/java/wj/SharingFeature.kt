/*
 * Reads the flag anew on every call, so a write to KEY takes effect at once.
 */
package wj

import com.server.auditor.ssh.client.app.AppSettings

/**
 * Whether sharing takes the hosts' SSH properties along; a setting, off unless set.
 */
class SharingFeature {

    fun isEnabled() = AppSettings.getInstance().preferences.getBoolean(KEY, false)

    companion object {
        const val KEY = "sharing_feature_enabled"
    }
}
