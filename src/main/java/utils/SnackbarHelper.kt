package utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    fun make(context: Context, view: View, text: CharSequence, length: Int): Snackbar =
        Snackbar.make(context, view, text, length)
}
