/*
 * Reports only by logging at error level, stack trace included.
 */
package errorreporting

import android.util.Log

object ErrorReporter {

    fun reportException(e: Throwable) {
        Log.e("ErrorReporter", "Reported exception", e)
    }
}
