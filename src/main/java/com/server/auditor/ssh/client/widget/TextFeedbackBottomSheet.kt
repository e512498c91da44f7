/*
 * Adds a text field to the shared sheet layout plus two buttons: skip, or send the field's current
 * text to the listener along with this sheet.
 */
package com.server.auditor.ssh.client.widget

import android.widget.EditText
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage

class TextFeedbackBottomSheet(
    inAppMessage: InAppMessage,
    private val listener: Listener
) : InAppMessageSheet(inAppMessage, R.string.text_feedback_title) {

    interface Listener {
        fun onDismissed()
        fun onSendFeedback(text: String, dialog: TextFeedbackBottomSheet)
        fun onSkip(dialog: TextFeedbackBottomSheet)
    }

    override fun addViews() {
        // Made anew with each view, and its text is read only when send is tapped, so an empty
        // field sends an empty string.
        val feedback = EditText(requireContext())
        feedback.setHint(R.string.text_feedback_hint)
        // Above the buttons.
        root.addView(feedback, root.childCount - 1)
        addButton(getString(R.string.text_feedback_skip)) { listener.onSkip(this) }
        addButton(getString(R.string.text_feedback_send)) { listener.onSendFeedback(feedback.text.toString(), this) }
    }

    override fun onUserClosed() = listener.onDismissed()
}
