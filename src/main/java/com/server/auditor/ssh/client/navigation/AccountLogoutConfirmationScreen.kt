/*
 * A fragment whose two buttons each store a Boolean answer for the previous back stack entry and
 * then go back.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R

/**
 * Asks whether to log out, and hands the answer to the previous screen as
 * CONFIRM_LOGOUT_SCREEN_RESULT_KEY in its saved state.
 */
class AccountLogoutConfirmationScreen : Fragment(R.layout.account_logout_confirmation_screen) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.account_logout_confirm_button).setOnClickListener { finishWith(true) }
        view.findViewById<View>(R.id.account_logout_cancel_button).setOnClickListener { finishWith(false) }
    }

    private fun finishWith(confirmed: Boolean) {
        val navController = findNavController()
        // The result is set before popBackStack, so the screen below finds it when it resumes;
        // with no previous entry the answer is dropped and the screen still closes.
        navController.previousBackStackEntry?.savedStateHandle?.set("CONFIRM_LOGOUT_SCREEN_RESULT_KEY", confirmed)
        navController.popBackStack()
    }
}
