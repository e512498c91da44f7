/*
 * Receives a row's gestures; the two Boolean results tell Android whether the gesture was
 * consumed.
 */
package cf

import android.graphics.Point

interface HostListListener {
    fun onClick(position: Int, host: HostItemHolder)
    fun onItemLongClick(position: Int, item: HostItemHolder): Boolean
    fun onItemTouch(position: Int, point: Point, item: HostItemHolder): Boolean
}
