/*
 * Shows five numbered buttons and routes a tap to one of two listener calls by rating, each given
 * the rating and this sheet; the sheet never dismisses itself.
 */
package com.server.auditor.ssh.client.widget

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.InAppMessage

class RateUsBottomSheet(
    inAppMessage: InAppMessage,
    private val listener: Listener
) : InAppMessageSheet(inAppMessage, R.string.rate_us_title) {

    interface Listener {
        fun onDismissed()
        fun onFeedbackRequested(rating: Int, dialog: RateUsBottomSheet)
        fun onRatingSelected(rating: Int, dialog: RateUsBottomSheet)
    }

    /**
     * Ratings 1 to 3 ask for text feedback; 4 and 5 are sent as they are.
     */
    override fun addViews() {
        for (rating in 1..5) {
            addButton("$rating") {
                // Example: a tap on 3 calls onFeedbackRequested(3, this), and a tap on 4 calls
                // onRatingSelected(4, this).
                if (rating <= 3) {
                    listener.onFeedbackRequested(rating, this)
                } else {
                    listener.onRatingSelected(rating, this)
                }
            }
        }
    }

    override fun onUserClosed() = listener.onDismissed()
}
