/*
 * Reads boolean flags from the app_settings preferences file, with one getter for each key.
 */
package com.server.auditor.ssh.client.app

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, each kept in SharedPreferences under its own key and false unless set.
 */
class AppSettings private constructor(val preferences: SharedPreferences) {

    /**
     * getBoolean throws ClassCastException if the key holds a value that is not a boolean.
     */
    fun isAccessConfirmationBlocked() = preferences.getBoolean(ACCESS_CONFIRMATION_BLOCKED, false)

    fun isLoggedIn() = preferences.getBoolean(LOGGED_IN, false)

    fun isNewCryptoMigrationAvailable() = preferences.getBoolean(NEW_CRYPTO_MIGRATION_AVAILABLE, false)

    fun isProductionNewCryptoEnabled() = preferences.getBoolean(PRODUCTION_NEW_CRYPTO_ENABLED, false)

    fun isScreenProtectionEnabled() = preferences.getBoolean(SCREEN_PROTECTION_ENABLED, false)

    companion object {
        // These strings are the file name and keys on disk; renaming one leaves the stored values
        // unread, and that getter falls back to false.
        const val PREFERENCES_NAME = "app_settings"
        const val ACCESS_CONFIRMATION_BLOCKED = "access_confirmation_blocked"
        const val LOGGED_IN = "logged_in"
        const val NEW_CRYPTO_MIGRATION_AVAILABLE = "new_crypto_migration_available"
        const val PRODUCTION_NEW_CRYPTO_ENABLED = "production_new_crypto_enabled"
        const val SCREEN_PROTECTION_ENABLED = "screen_protection_enabled"

        // Builds a new wrapper on every call, but Android returns the same SharedPreferences
        // object for a given name within a process, so all wrappers share state.
        @JvmStatic
        fun getInstance() = AppSettings(
            TermiusApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        )
    }
}
