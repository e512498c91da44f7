package com.server.auditor.ssh.client.app

import android.app.Application
import android.content.Context

class TermiusApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        private lateinit var appContext: Context

        /**
         * True while the PIN screen holds the app locked.
         */
        @Volatile
        private var locked = false

        @JvmStatic
        fun getAppContext(): Context = appContext

        @JvmStatic
        fun isLocked(): Boolean = locked

        @JvmStatic
        fun setLocked(isLocked: Boolean) {
            locked = isLocked
        }
    }
}
