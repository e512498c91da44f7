/*
 * A base bottom sheet that inflates a shared layout, fills in its title and message text, and then
 * lets each subclass add views and buttons in addViews. onCreateView sets root and buttons before
 * it calls addViews, so subclasses may use both from there on.
 */
package com.server.auditor.ssh.client.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage

/**
 * A bottom sheet showing its title and the message's text above its own views and buttons.
 * [onUserClosed] runs only when the user closes it (back, a tap outside, a swipe), not on dismiss().
 */
abstract class InAppMessageSheet(
    protected val inAppMessage: InAppMessage,
    @StringRes private val title: Int
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var root: LinearLayout

    private lateinit var buttons: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.in_app_message_sheet, container, false) as LinearLayout
        root.findViewById<TextView>(R.id.in_app_message_title).setText(title)
        root.findViewById<TextView>(R.id.in_app_message_text).text = inAppMessage.text
        buttons = root.findViewById(R.id.in_app_message_buttons)
        addViews()
        return root
    }

    protected abstract fun addViews()

    protected abstract fun onUserClosed()

    /**
     * Zero width with weight 1 splits the container's width evenly among the buttons; with five
     * buttons, each takes a fifth.
     */
    protected fun addButton(label: CharSequence, onClick: () -> Unit) {
        val button = Button(requireContext())
        button.text = label
        button.setOnClickListener { onClick() }
        buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Hooked to onCancel rather than onDismiss, because onDismiss would also fire when a subclass
     * or listener calls dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onUserClosed()
    }
}
