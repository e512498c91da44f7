/*
 * Carries the shared id, device token and sharing request between screens, writing them to a
 * Bundle and reading them back under the same three keys.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class MultikeyInfoFragmentArgs(
    val sharedID: Long,
    val snsDeviceToken: String,
    val sharingRequest: String
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putLong("sharedID", sharedID)
        putString("snsDeviceToken", snsDeviceToken)
        putString("sharingRequest", sharingRequest)
    }

    companion object {
        /**
         * The two strings are required, and requireNotNull throws IllegalArgumentException without
         * them; a missing sharedID reads as 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MultikeyInfoFragmentArgs(
            bundle.getLong("sharedID"),
            requireNotNull(bundle.getString("snsDeviceToken")),
            requireNotNull(bundle.getString("sharingRequest"))
        )
    }
}
