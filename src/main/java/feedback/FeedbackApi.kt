/*
 * Sends each rate-us step to the feedback service as one event, named by a string or a
 * FeedbackService constant and carrying the rating and text where given. send returns the Reply
 * directly, so every listener is called on the caller's thread before the method returns. The
 * dismissal methods send without any listener.
 */
package feedback

import feedbackservice.FeedbackService
import feedbackservice.FeedbackService.Reply

/**
 * The rate-us flow's calls to the feedback service; each listener is answered from the reply.
 */
class FeedbackApi(val service: FeedbackService) {

    interface FeedbackRequestListener {
        fun onSuccess()
    }

    interface RatingListener {
        fun onFinished()
        fun onAskForReview()
    }

    interface LeaveReviewListener {
        fun onInAppReview()
        fun onExternalReview()
    }

    interface DeclineReviewListener {
        fun onDeclined()
    }

    interface TextFeedbackListener {
        fun onSent()
    }

    interface SkipFeedbackListener {
        fun onSkipped()
    }

    fun onRateUsDismissed() {
        service.send("rate_us_dismissed")
    }

    fun requestFeedback(listener: FeedbackRequestListener) {
        // Only Reply.OK calls the listener, and on any other reply it hears nothing; the other
        // OK-gated calls below behave the same way.
        if (service.send("feedback_requested") == Reply.OK) listener.onSuccess()
    }

    fun sendRating(rating: Int, listener: RatingListener) {
        // Any reply other than ASK_FOR_REVIEW, OK included, ends in onFinished.
        when (service.send(FeedbackService.RATING, rating)) {
            Reply.ASK_FOR_REVIEW -> listener.onAskForReview()
            else -> listener.onFinished()
        }
    }

    fun onLeaveReviewDismissed(rating: Int) {
        service.send("leave_review_dismissed", rating)
    }

    fun leaveReview(rating: Int, listener: LeaveReviewListener) {
        // Only IN_APP_REVIEW leads to the in-app path; every other reply falls to
        // onExternalReview.
        when (service.send(FeedbackService.LEAVE_REVIEW, rating)) {
            Reply.IN_APP_REVIEW -> listener.onInAppReview()
            else -> listener.onExternalReview()
        }
    }

    fun declineReview(rating: Int, listener: DeclineReviewListener) {
        if (service.send("decline_review", rating) == Reply.OK) listener.onDeclined()
    }

    fun onTextFeedbackDismissed(rating: Int) {
        service.send("text_feedback_dismissed", rating)
    }

    fun sendTextFeedback(rating: Int, text: String, listener: TextFeedbackListener) {
        if (service.send("text_feedback", rating, text) == Reply.OK) listener.onSent()
    }

    fun skipTextFeedback(rating: Int, listener: SkipFeedbackListener) {
        if (service.send("skip_text_feedback", rating) == Reply.OK) listener.onSkipped()
    }
}
