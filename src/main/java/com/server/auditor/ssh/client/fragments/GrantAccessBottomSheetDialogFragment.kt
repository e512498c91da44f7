/*
 * A bottom sheet built on InAppMessageSheet with deny and grant buttons; either button, or closing
 * the sheet, reaches the Listener with the same message.
 */
package com.server.auditor.ssh.client.fragments

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage
import com.server.auditor.ssh.client.widget.InAppMessageSheet

/**
 * Asks the user to grant or deny the access that a kex message requests.
 */
class GrantAccessBottomSheetDialogFragment(
    inAppMessage: InAppMessage,
    private val listener: Listener
) : InAppMessageSheet(inAppMessage, R.string.grant_access_title) {

    interface Listener {
        fun onAccessGranted(inAppMessage: InAppMessage)
        fun onAccessDenied(inAppMessage: InAppMessage)
        fun onDismissed(inAppMessage: InAppMessage)
    }

    /**
     * The deny button is added before the grant button, and both go through answer.
     */
    override fun addViews() {
        addButton(getString(R.string.grant_access_deny)) { answer(listener::onAccessDenied) }
        addButton(getString(R.string.grant_access_grant)) { answer(listener::onAccessGranted) }
    }

    /**
     * An answer closes the sheet, which the user did, so onDismissed follows.
     */
    private fun answer(onAnswer: (InAppMessage) -> Unit) {
        // The answer reaches the listener before dismiss runs, so the listener handles it while
        // the sheet is still shown.
        onAnswer(inAppMessage)
        dismiss()
        onUserClosed()
    }

    override fun onUserClosed() = listener.onDismissed(inAppMessage)
}
