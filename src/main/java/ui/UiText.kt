/*
 * Wraps one string resource id; data-class equality compares only that id.
 */
package ui

import android.content.Context
import androidx.annotation.StringRes

/**
 * A text for the view, resolved once a context is at hand.
 */
data class UiText(@StringRes val resId: Int) {
    fun asString(context: Context) = context.getString(resId)
}
