/*
 * Drives the host selection screen through Robolectric against the app's database repository. Each
 * test first stores groups and hosts, then opens the screen on top of the drawer activity's home
 * screen. It taps rows, path crumbs, the search, sort and back buttons, and reads the row titles
 * currently shown in the list. The screen's result is read from the home back stack entry's saved
 * state under "liveDataHostId": the picked host's id, or -1 when the user backs out at the root.
 * The main looper is idled after every action so that posted work and navigation finish before
 * anything is asserted.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponents
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostSelectionTest {
    private val db get() = AppComponents.getInstance().databaseRepository
    private lateinit var nav: NavController
    private lateinit var screen: View

    /**
     * The 2 ms pause gives items created one after another distinct change times, which sorting by
     * latest change depends on. The value returned by putItem is used as the id for parents, hosts
     * and left-out ids.
     */
    private fun group(title: String, parent: Long? = null) =
        db.putItem(GroupDBModel(title, parent)).also { Thread.sleep(2) }

    private fun host(label: String, group: Long? = null) =
        db.putItem(HostDBModel(label, "$label.lan", group)).also { Thread.sleep(2) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen from the main window's home screen, leaving out [leftOut]. */
    private fun open(vararg leftOut: Long) {
        // setup() runs the activity through create, start and resume, so the navigation host
        // exists before its controller is looked up.
        val activity = Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup().get()
        nav = activity.findNavController(R.id.main_navigation_container)
        // Navigating from the home screen keeps home on the back stack, where end() reads the
        // result. The ids to leave out travel in the destination's argument bundle.
        nav.navigate(R.id.hostSelection, HostSelectionViewModel(leftOut).toBundle())
        idle()
        // The screen's fragment is the primary navigation fragment of the nav host's child
        // manager. It is only present after the idle above has run the navigation transaction.
        screen = activity.supportFragmentManager.findFragmentById(R.id.main_navigation_container)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    private fun <T : View> view(id: Int) = screen.findViewById<T>(id)

    /**
     * Reads only the row views the list currently holds as children, in display order.
     */
    private fun rows() = view<RecyclerView>(R.id.host_selection_list).children
        .map { it.findViewById<TextView>(R.id.host_item_title).text.toString() }.toList()

    /**
     * A title that is not shown gives index -1 and a null child, so the tap fails with an
     * exception rather than a failed assertion.
     */
    private fun tapRow(title: String) =
        view<RecyclerView>(R.id.host_selection_list).getChildAt(rows().indexOf(title)).performClick().also { idle() }

    private fun tap(id: Int) = view<View>(id).performClick().also { idle() }

    /**
     * The sort button opens a popup whose content is a ListView. Clicking position 0 sorts by name
     * and position 1 sorts by latest change, as the sort test shows.
     */
    private fun sortBy(position: Int) {
        tap(R.id.host_selection_sort)
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView)
            .performItemClick(null, position, 0)
        idle()
    }

    /** Where the screen ends: the current destination, and what home's entry got. */
    private fun end() = listOf(nav.currentDestination!!.id,
        nav.getBackStackEntry(R.id.homeScreen).savedStateHandle.get<Long>("liveDataHostId"))

    @Test
    fun browseAndPick() {
        val work = group("Work")
        host("beta")
        val web = host("web", work)
        open()
        // Groups come before hosts. A host inside a group is not listed at the root.
        assertEquals(listOf("Work", "beta"), rows())
        tapRow("Work")
        assertEquals(listOf("web"), rows())
        val path = view<ViewGroup>(R.id.host_selection_path)
        assertEquals(View.VISIBLE, path.visibility)
        // The path starts with the root crumb "Hosts" and adds one " / title" crumb for each
        // opened group.
        assertEquals(listOf("Hosts", " / Work"), (0 until path.childCount).map { (path.getChildAt(it) as TextView).text.toString() })
        // Tapping the root crumb jumps back to the root, where the path is hidden again.
        path.getChildAt(0).performClick().also { idle() }
        assertEquals(listOf("Work", "beta"), rows())
        assertEquals(View.GONE, path.visibility)
        tapRow("Work")
        tapRow("web")
        // Picking a host pops back to home and hands it that host's id.
        assertEquals(listOf(R.id.homeScreen, web), end())
    }

    @Test
    fun searchFindsHostsOfNestedGroupsAndCloses() {
        val work = group("Work")
        host("db-old")
        host("db-main", group("Db", work))
        host("web", work)
        open()
        tap(R.id.host_selection_search)
        val field = view<AppCompatEditText>(R.id.host_selection_search_field)
        assertEquals(View.GONE, view<View>(R.id.host_selection_title).visibility)
        field.setText("DB")
        idle()
        // The search ignores case ("DB" matches "db-main") and reaches hosts in nested groups
        // (Work / Db). Only hosts are listed, even though the group "Db" matches too, and they are
        // ordered by name.
        assertEquals(listOf("db-main", "db-old"), rows())
        // A touch released at the field's far end hits the clear control. The first touch empties
        // the text and shows the full root list again. A second touch on the empty field closes
        // the search.
        val clear = { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.width - 1f, 1f, 0)).also { idle() } }
        clear()
        assertEquals(listOf("", View.VISIBLE), listOf(field.text.toString(), field.visibility))
        assertEquals(listOf("Work", "db-old"), rows())
        clear()
        assertEquals(View.GONE, field.visibility)
        tap(R.id.host_selection_search)
        // While the search is open, back only closes it and does not leave the screen.
        tap(R.id.host_selection_back)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(field.visibility, view<View>(R.id.host_selection_title).visibility))
        assertEquals(R.id.hostSelection, nav.currentDestination!!.id)
    }

    @Test
    fun sortsGroupsThenHostsByNameOrLatestChange() {
        // The latest change first is the reverse of name order for the groups, not for the hosts.
        group("alpha group")
        host("beta")
        group("Zeta")
        host("Alpha")
        open()
        // Name order ignores case: "alpha group" comes before "Zeta" and "Alpha" before "beta".
        assertEquals(listOf("alpha group", "Zeta", "Alpha", "beta"), rows())
        sortBy(1)
        assertEquals(listOf("Zeta", "alpha group", "Alpha", "beta"), rows())
        // Choosing position 0 again restores name order.
        sortBy(0)
        assertEquals(listOf("alpha group", "Zeta", "Alpha", "beta"), rows())
    }

    @Test
    fun backAtRootEndsWithMinusOne() {
        open()
        tap(R.id.host_selection_back)
        // Backing out at the root still hands home a result, -1.
        assertEquals(listOf(R.id.homeScreen, -1L), end())
    }

    @Test
    fun leftOutHostsAreNeverListed() {
        val work = group("Work")
        host("a")
        val b = host("b")
        val c = host("c", work)
        host("d", work)
        // Hosts b and c are left out.
        open(b, c)
        assertEquals(listOf("Work", "a"), rows())
        tap(R.id.host_selection_search)
        // Every host's address ends in ".lan", so this search lists every host that is not left
        // out, across all groups.
        view<AppCompatEditText>(R.id.host_selection_search_field).setText("lan")
        idle()
        assertEquals(listOf("a", "d"), rows())
        // Back from the search returns to the root list, so Work's row can be tapped.
        tap(R.id.host_selection_back)
        tapRow("Work")
        assertEquals(listOf("d"), rows())
    }

    @Test
    fun backLeadsFromNestedGroupToItsParentAndThePathHidesAtRoot() {
        host("web", group("Db", group("Work")))
        open()
        val path = view<View>(R.id.host_selection_path)
        assertEquals(View.GONE, path.visibility)
        tapRow("Work")
        tapRow("Db")
        assertEquals(listOf("web"), rows())
        tap(R.id.host_selection_back)
        // Back from Db shows its parent Work, where the path is still visible. Back again reaches
        // the root, hides the path and stays on the screen.
        assertEquals(listOf(listOf("Db"), View.VISIBLE), listOf(rows(), path.visibility))
        tap(R.id.host_selection_back)
        assertEquals(listOf(listOf("Work"), View.GONE), listOf(rows(), path.visibility))
        assertEquals(R.id.hostSelection, nav.currentDestination!!.id)
    }
}
