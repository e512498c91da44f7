/*
 * Builds a breadcrumb of TextViews for a group by walking parent ids up through the group
 * repository, then adds them from the root down.
 */
package cf

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponents
import nh.ConnectionViewHolder

/**
 * Fills [container] with the path to a group: the root, then each group down to it. Each view's
 * tag is a [ConnectionViewHolder] with the id of its group (-1 for the root).
 */
class PathViewManager(
    private val context: Context,
    private val container: ViewGroup,
    private val onClick: View.OnClickListener,
    private val onLongClick: View.OnLongClickListener?,
) {

    fun updatePath(groupId: Long?) {
        container.removeAllViews()
        // Nothing is shown for the root, whether it comes as null or -1; the container stays
        // empty.
        if (groupId == null || groupId == -1L) return
        val groups = AppComponents.getInstance().groupRepository
        // Starts at the chosen group and follows parentGroupId upward until a group has no parent
        // or cannot be found; for A > B > C with C chosen it yields C, B, A, and reversing gives
        // Root / A / B / C.
        val path = generateSequence(groups.getItemByLocalId(groupId)) { it.parentGroupId?.let(groups::getItemByLocalId) }
        addItem(-1, context.getString(R.string.host_path_root))
        path.toList().asReversed().forEach { addItem(it.idInDatabase, " / " + it.title) }
    }

    private fun addItem(id: Long, text: String) {
        container.addView(TextView(context).also {
            it.text = text
            it.tag = ConnectionViewHolder(id)
            it.setOnClickListener(onClick)
            onLongClick?.let(it::setOnLongClickListener)
        })
    }
}
