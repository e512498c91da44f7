/*
 * Builds the two navigation actions that leave the enter-email screen: one to the enter-password
 * screen carrying an AuthenticationModel, and one to the logout flow carrying no arguments.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.account.AuthenticationModel

/**
 * Never instantiated; only the companion's factory functions are used.
 */
class MasterPasswordEnterEmailScreenDirections private constructor() {
    private data class ActionMasterPasswordEnterEmailScreenToMasterPasswordEnterPasswordScreen(
        val authenticationModel: AuthenticationModel
    ) : NavDirections {
        override fun getActionId() = R.id.action_masterPasswordEnterEmailScreen_to_masterPasswordEnterPasswordScreen

        /**
         * Stored as a Parcelable under authenticationModel, the key
         * MasterPasswordEnterPasswordScreen reads back.
         */
        override fun getArguments() = Bundle().apply { putParcelable("authenticationModel", authenticationModel) }
    }

    companion object {
        fun actionMasterPasswordEnterEmailScreenToMasterPasswordEnterPasswordScreen(
            authenticationModel: AuthenticationModel
        ): NavDirections = ActionMasterPasswordEnterEmailScreenToMasterPasswordEnterPasswordScreen(authenticationModel)

        fun actionMasterPasswordEnterEmailScreenToAccountLogoutFlow(): NavDirections =
            ActionOnlyNavDirections(R.id.action_masterPasswordEnterEmailScreen_to_accountLogoutFlow)
    }
}
