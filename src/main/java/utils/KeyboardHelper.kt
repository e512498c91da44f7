/*
 * Shows and hides the soft keyboard through the input method system service. Hiding needs a view
 * only for its window token.
 */
package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun showKeyboard(view: View) {
        // showSoftInput serves the focused view, so focus is requested first.
        view.requestFocus()
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) = hideKeyboard(view.context, view)

    @Suppress("DEPRECATION")
    fun showKeyboard(context: Context) {
        // Needs no view, because it toggles the keyboard with SHOW_FORCED.
        inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard(context: Context, view: View) {
        inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
