package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a view binding's [layout], added to [container] when [attach] is true.
 */
fun LayoutInflater.inflateLayout(layout: Int, container: ViewGroup?, attach: Boolean): View =
    inflate(layout, container, false).also { if (attach) container?.addView(it) }
