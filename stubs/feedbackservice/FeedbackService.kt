// Stand-in for the feedback service. It keeps every event it is sent, in order, and answers by
// these rules:
// - a feedback request, text feedback, a skip or a declined review: OK;
// - a rating of 4 or 5 asks for a review, once; any other rating finishes;
// - leaving a review: in-app for a rating of 5, else the external review page;
// - a dismissed sheet: OK (nothing waits for it).
package feedbackservice

class FeedbackService {

    enum class Reply { OK, FINISHED, ASK_FOR_REVIEW, IN_APP_REVIEW, EXTERNAL_REVIEW }

    /** Each event as "<event> [rating] [text]". */
    val received = mutableListOf<String>()

    private var reviewAsked = false

    fun send(event: String, rating: Int? = null, text: String? = null): Reply {
        received += listOfNotNull(event, rating, text).joinToString(" ")
        return when (event) {
            RATING -> if (rating!! >= 4 && !reviewAsked) {
                reviewAsked = true
                Reply.ASK_FOR_REVIEW
            } else {
                Reply.FINISHED
            }
            LEAVE_REVIEW -> if (rating == 5) Reply.IN_APP_REVIEW else Reply.EXTERNAL_REVIEW
            else -> Reply.OK
        }
    }

    companion object {
        const val RATING = "rating"
        const val LEAVE_REVIEW = "leave_review"
    }
}
