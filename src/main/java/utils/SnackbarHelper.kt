/*
 * Makes a snackbar through Snackbar.make and holds it in a set from creation until its dismiss
 * callback removes it; the caller still has to show it.
 */
package utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    /**
     * Material's snackbar queue holds a snackbar that waits its turn by a weak reference only, so
     * each one made here stays referenced until it is dismissed.
     */
    private val undismissed = mutableSetOf<Snackbar>()

    fun make(context: Context, view: View, text: CharSequence, length: Int): Snackbar =
        Snackbar.make(context, view, text, length).also { snackbar ->
            undismissed += snackbar
            // The callback captures this very snackbar, so removal matches it whatever argument
            // the callback receives.
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    undismissed -= snackbar
                }
            })
        }
}
