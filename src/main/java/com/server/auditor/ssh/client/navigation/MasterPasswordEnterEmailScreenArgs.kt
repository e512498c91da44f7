/*
 * Reads the enter-email screen's email argument from its Bundle, throwing IllegalArgumentException
 * when the key is absent or holds null.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class MasterPasswordEnterEmailScreenArgs(val email: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MasterPasswordEnterEmailScreenArgs(
            bundle.getString("email") ?: throw IllegalArgumentException("Argument \"email\" is missing")
        )
    }
}
