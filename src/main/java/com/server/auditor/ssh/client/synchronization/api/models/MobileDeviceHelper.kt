/*
 * Looks up the app's own package info through the application context to report its version name.
 */
package com.server.auditor.ssh.client.synchronization.api.models

import com.server.auditor.ssh.client.app.TermiusApplication

class MobileDeviceHelper {

    /** The app's versionName as the package manager reports it. */
    fun getAppVersion(): String {
        val context = TermiusApplication.getAppContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
