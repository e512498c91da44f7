// Stand-in for the in-app messaging server. A run or test posts messages to it; it sends each
// batch, less the messages already marked forced, to every listener at that moment (call it on
// the main thread), and records the messages that the app marks forced.
package inappmessaging

import com.server.auditor.ssh.client.navigation.InAppMessage

class InAppMessagingServer {

    private val listeners = mutableListOf<(List<InAppMessage>) -> Unit>()

    /** The messages marked forced, in order. */
    val forced = mutableListOf<InAppMessage>()

    fun post(vararg messages: InAppMessage) {
        val batch = messages.filter { it !in forced }
        listeners.toList().forEach { it(batch) }
    }

    fun markForced(message: InAppMessage) {
        forced += message
    }

    fun listen(listener: (List<InAppMessage>) -> Unit) {
        listeners += listener
    }

    fun stopListening(listener: (List<InAppMessage>) -> Unit) {
        listeners -= listener
    }
}
