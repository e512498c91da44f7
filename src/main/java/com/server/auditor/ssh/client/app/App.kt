/*
 * Holds one process-wide instance whose preferences getter looks up the file from the current
 * application context on every read, so nothing is cached here.
 */
package com.server.auditor.ssh.client.app

import android.content.Context
import android.content.SharedPreferences

class App private constructor() {

    /**
     * Values that need no protection, in the current application's SharedPreferences.
     */
    val insensitiveKeyValueRepository: SharedPreferences
        get() = TermiusApplication.getAppContext().getSharedPreferences("insensitive_key_value", Context.MODE_PRIVATE)

    companion object {
        private val instance = App()

        @JvmStatic
        fun getInstance() = instance
    }
}
