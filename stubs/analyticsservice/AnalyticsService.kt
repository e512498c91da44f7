// Stand-in for the analytics service: it keeps every event it is sent, in order.
package analyticsservice

object AnalyticsService {

    val events = mutableListOf<String>()

    @Synchronized
    fun track(event: String) {
        events += event
    }
}
