/*
 * Shows a single TextView whose title is formatted with the email of the AuthenticationModel
 * passed in by the enter-email screen's action.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.account.AuthenticationModel

/**
 * The enter-password step, which receives the account server's AuthenticationModel.
 */
class MasterPasswordEnterPasswordScreen : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            // requireArguments throws when the fragment has no arguments at all; a missing model
            // key instead gives null, and the null email is passed on to getString.
            val model = requireArguments().getParcelable<AuthenticationModel>("authenticationModel")
            text = getString(R.string.master_password_enter_password_title, model?.email)
        }
}
