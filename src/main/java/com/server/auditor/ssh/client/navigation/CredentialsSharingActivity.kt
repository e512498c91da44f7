package com.server.auditor.ssh.client.navigation

import androidx.appcompat.app.AppCompatActivity

class CredentialsSharingActivity : AppCompatActivity() {

    companion object {
        const val NO_CREDENTIALS_SHARING = "no_credentials_sharing"

        /**
         * A shared group takes its hosts' SSH credentials along unless its mode says otherwise.
         */
        fun isSharingAllowed(sharingMode: String?) = sharingMode != NO_CREDENTIALS_SHARING
    }
}
