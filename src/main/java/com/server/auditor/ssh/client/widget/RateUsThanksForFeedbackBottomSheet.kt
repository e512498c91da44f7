/*
 * A closing sheet with one button that dismisses it and reports onDismissed, whose default does
 * nothing.
 */
package com.server.auditor.ssh.client.widget

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage

class RateUsThanksForFeedbackBottomSheet(
    inAppMessage: InAppMessage,
    private val listener: Listener
) : InAppMessageSheet(inAppMessage, R.string.thanks_title) {

    interface Listener {
        fun onDismissed() {}
    }

    override fun addViews() {
        addButton(getString(R.string.thanks_close)) {
            dismiss()
            // dismiss() never reaches onCancel, so onUserClosed is called here by hand to report
            // the close exactly once.
            onUserClosed()
        }
    }

    override fun onUserClosed() = listener.onDismissed()
}
