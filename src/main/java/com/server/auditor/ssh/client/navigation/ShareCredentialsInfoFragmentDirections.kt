/*
 * Creates the action from the share credentials info screen to the processing screen, whose
 * arguments are built by ShareCredentialsInfoFragmentArgs so both sides use the same keys.
 */
package com.server.auditor.ssh.client.navigation

import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

class ShareCredentialsInfoFragmentDirections private constructor() {

    companion object {
        fun actionShareCredentialsInfoFragmentToProcessCredentialsSharing(
            resourceReferenceAndTypeArray: Array<String>,
            purpose: String,
            isDirectSharing: Boolean
        ) = object : NavDirections {
            override fun getActionId() = R.id.actionShareCredentialsInfoFragmentToProcessCredentialsSharing

            // A new bundle is built from the captured values on each call.
            override fun getArguments() =
                ShareCredentialsInfoFragmentArgs(resourceReferenceAndTypeArray, purpose, isDirectSharing).toBundle()
        }
    }
}
