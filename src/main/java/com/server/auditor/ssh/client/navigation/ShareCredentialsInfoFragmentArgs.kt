/*
 * Carries the resource references, purpose and direct-sharing flag to the credentials sharing
 * screens, writing and reading them under the same three Bundle keys.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class ShareCredentialsInfoFragmentArgs(
    val resourceReferenceAndTypeArray: Array<String>,
    val purpose: String,
    val isDirectSharing: Boolean
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putStringArray("resourceReferenceAndTypeArray", resourceReferenceAndTypeArray)
        putString("purpose", purpose)
        putBoolean("isDirectSharing", isDirectSharing)
    }

    companion object {
        /**
         * The array and purpose are required, and requireNotNull throws without them, though an
         * empty array passes; isDirectSharing reads as false when absent.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ShareCredentialsInfoFragmentArgs(
            requireNotNull(bundle.getStringArray("resourceReferenceAndTypeArray")),
            requireNotNull(bundle.getString("purpose")),
            bundle.getBoolean("isDirectSharing")
        )
    }
}
