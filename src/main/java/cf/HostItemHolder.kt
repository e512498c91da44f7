/*
 * Holds one host list row's title and subtitle views, found once when the row is created.
 */
package cf

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

class HostItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.host_item_title)
    val subtitle: TextView = view.findViewById(R.id.host_item_subtitle)
}
