/*
 * Two buttons each pass the sheet itself to their own listener method and leave it to the listener
 * whether to dismiss; closing the sheet by hand reports onDismissed.
 */
package com.server.auditor.ssh.client.widget

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage

class RateUsAskLeaveReviewBottomSheet(
    inAppMessage: InAppMessage,
    private val listener: Listener
) : InAppMessageSheet(inAppMessage, R.string.leave_review_title) {

    interface Listener {
        fun onDismissed()
        fun onLeaveReview(dialog: RateUsAskLeaveReviewBottomSheet)
        fun onDecline(dialog: RateUsAskLeaveReviewBottomSheet)
    }

    override fun addViews() {
        addButton(getString(R.string.leave_review_decline)) { listener.onDecline(this) }
        addButton(getString(R.string.leave_review_leave)) { listener.onLeaveReview(this) }
    }

    override fun onUserClosed() = listener.onDismissed()
}
