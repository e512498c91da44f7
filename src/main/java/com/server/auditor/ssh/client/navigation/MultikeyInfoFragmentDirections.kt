/*
 * Creates the two actions that leave the multikey info screen: one with no arguments and one whose
 * arguments are a MultikeyInfoFragmentArgs bundle.
 */
package com.server.auditor.ssh.client.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

class MultikeyInfoFragmentDirections private constructor() {

    companion object {
        fun actionMultikeyInfoToMultikeyUnavailable(): NavDirections =
            ActionOnlyNavDirections(R.id.actionMultikeyInfoToMultikeyUnavailable)

        fun actionMultikeyInfoToSuccessCredentialsSharing(
            sharedID: Long,
            snsDeviceToken: String,
            sharingRequest: String
        ) = object : NavDirections {
            override fun getActionId() = R.id.actionMultikeyInfoToSuccessCredentialsSharing

            // Built through MultikeyInfoFragmentArgs.toBundle so the keys match what fromBundle
            // reads on the receiving screen; a new bundle is made on every call.
            override fun getArguments() = MultikeyInfoFragmentArgs(sharedID, snsDeviceToken, sharingRequest).toBundle()
        }
    }
}
