/*
 * Binds HostListItem rows to HostItemHolder views: a group shows its title over a fixed label, and
 * a host shows its label over its address; every gesture on a row goes to the HostListListener.
 */
package cf

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

/**
 * Shows groups and hosts and hands every click, long click and touch to [listener] with the row's position.
 */
class HostListAdapter(private val listener: HostListListener) : RecyclerView.Adapter<HostItemHolder>() {

    private var items: List<HostListItem> = emptyList()

    /**
     * Replaces the list by reference; rows redraw only after the caller tells the adapter that its
     * data changed.
     */
    fun setItems(items: List<HostListItem>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HostItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.host_list_item, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: HostItemHolder, position: Int) {
        when (val item = items[position]) {
            is HostListItem.Group -> {
                holder.title.text = item.group.title
                holder.subtitle.setText(R.string.host_list_group)
            }
            is HostListItem.Host -> {
                holder.title.text = item.host.label
                holder.subtitle.text = item.host.address
            }
        }
        // The listeners read adapterPosition when the gesture happens rather than capturing
        // position, so a row that moved after binding reports where it is now.
        holder.itemView.setOnClickListener { listener.onClick(holder.adapterPosition, holder) }
        holder.itemView.setOnLongClickListener { listener.onItemLongClick(holder.adapterPosition, holder) }
        // Coordinates are relative to the row view; the listener's result decides whether the
        // touch is consumed, and returning true keeps the click and long click listeners from
        // firing.
        holder.itemView.setOnTouchListener { _, event ->
            listener.onItemTouch(holder.adapterPosition, Point(event.x.toInt(), event.y.toInt()), holder)
        }
    }
}
