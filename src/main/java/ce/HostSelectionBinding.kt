/*
 * Inflates the host selection layout and looks up its views once, so callers reach the app bar,
 * title, back, search, sort, search field, path row and list through fields instead of ids.
 */
package ce

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import databinding.inflateLayout

class HostSelectionBinding private constructor(val root: View) {
    /**
     * Each lookup runs while the binding is built, so a layout without one of these ids makes
     * construction throw, because the fields are declared non-null.
     */
    val appBar: View = root.findViewById(R.id.host_selection_app_bar)
    val title: TextView = root.findViewById(R.id.host_selection_title)
    val backButton: View = root.findViewById(R.id.host_selection_back)
    val searchButton: View = root.findViewById(R.id.host_selection_search)
    val sortButton: View = root.findViewById(R.id.host_selection_sort)
    val searchField: AppCompatEditText = root.findViewById(R.id.host_selection_search_field)
    val pathContainer: LinearLayout = root.findViewById(R.id.host_selection_path)
    val recyclerView: RecyclerView = root.findViewById(R.id.host_selection_list)

    companion object {
        // This is the only way to build a binding because the constructor is private; the three
        // arguments go unchanged to inflateLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HostSelectionBinding(inflater.inflateLayout(R.layout.host_selection, parent, attachToParent))
    }
}
