/*
 * Stores the application context at startup so the rest of the app can reach it statically.
 */
package com.server.auditor.ssh.client.app

import android.app.Application
import android.content.Context

class TermiusApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Everything that calls getAppContext depends on this; a call before onCreate throws,
        // because the lateinit field is still unset.
        appContext = applicationContext
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext

        /**
         * The PIN lock that would lock the app is not in this code, so the app is never locked.
         */
        @JvmStatic
        fun isLocked(): Boolean = false
    }
}
