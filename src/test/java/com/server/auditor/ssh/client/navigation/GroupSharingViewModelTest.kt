/*
 * Robolectric tests of group sharing through its activity and view model. Helpers store groups and
 * hosts through the app's repositories and SSH configs by raw SQL. They then open the activity
 * with a group id and optional arrays of hosts with chains and hosts to move. Each test checks
 * which dialog opens and with which texts, clicks a dialog button, and reads back shared flags,
 * group ids, copied SSH properties, sync data and the status text.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.DatabaseUtils
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppComponents
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GroupSharingViewModelTest {

    /**
     * A getter, so every use reads AppComponents.getInstance() afresh.
     */
    private val c get() = AppComponents.getInstance()

    /**
     * putItem's result serves as the local id in later calls, as a parent group or a host's group.
     */
    private fun group(title: String, parent: Long? = null, config: Long? = null, shared: Boolean = false, mode: String? = null) =
        c.databaseRepository.putItem(GroupDBModel(title, parent, config, shared, mode))

    private fun host(label: String, group: Long?, config: Long? = null) =
        c.databaseRepository.putItem(HostDBModel(label, label, group, config))

    /**
     * Inserts into ssh_configs directly. chain_host_ids is a comma-separated id list, and the
     * returned row id serves as the config id.
     */
    private fun config(properties: String?, chain: String? = null) = c.dbHelper.writableDatabase.insert("ssh_configs", null,
        ContentValues().apply { put("properties", properties); put("chain_host_ids", chain) })

    /**
     * stringForQuery throws when no row matches and returns null for a NULL column.
     */
    private fun properties(config: Long): String? =
        DatabaseUtils.stringForQuery(c.dbHelper.readableDatabase, "SELECT properties FROM ssh_configs WHERE _id = $config", null)

    private fun hostOf(id: Long) = c.hostDbRepository.getItemByLocalId(id)!!

    /**
     * Null arrays become null extras. setup() runs the activity to resumed, so its first dialog is
     * already showing.
     */
    private fun open(group: Long, chains: LongArray? = null, move: LongArray? = null) = Robolectric.buildActivity(
        GroupSharingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), GroupSharingActivity::class.java)
            .putExtra("group_id", group).putExtra("hosts_with_chains", chains).putExtra("hosts_to_move", move)
    ).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.assertDialog(message: Int) =
        assertEquals(getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

    private fun Activity.assertStatus(message: Int) = assertEquals(getString(message), text(R.id.group_sharing_status))

    /**
     * Presses a button of the latest dialog, positive by default, and idles the main looper so the
     * work it started is finished before the checks.
     */
    private fun click(button: Int = DialogInterface.BUTTON_POSITIVE) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sharesGroupWithHostsOfAllNestedLevels() {
        val g = group("Team")
        val n1 = group("N1", g)
        val n2 = group("N2", n1)
        // Three levels deep (Team, N1, N2) with four hosts spread across them; the summary counts
        // them all.
        val hosts = listOf(host("a", g), host("b", n1), host("c", n2), host("d", n2))
        val a = open(g)
        assertEquals("Hosts, nested ones included: 4", a.text(R.id.group_sharing_summary))
        a.assertDialog(R.string.group_sharing_share_message)
        click()
        // Confirming shares every group and host, and host d reaches the sync server's hosts table
        // with is_shared "1".
        assertTrue(listOf(g, n1, n2).all { c.groupRepository.getItemByLocalId(it)!!.isShared })
        assertTrue(hosts.all { hostOf(it).isShared })
        assertEquals("1", c.syncManager.server.tables["hosts"]!!["${hosts[3]}"]!!["is_shared"])
        a.assertStatus(R.string.group_sharing_success)
    }

    @Test
    fun sharingFailureShowsItsMessage() {
        val a = open(group("Team"))
        // Dropping the hosts table after the dialog opened makes sharing fail, and the status
        // shows SQLite's message.
        c.dbHelper.writableDatabase.execSQL("DROP TABLE hosts")
        click()
        assertTrue(a.text(R.id.group_sharing_status).contains("no such table: hosts"))
    }

    @Test
    fun moveDialogOnlyForChainHostsOutsideTheGroup() {
        val g = group("Team")
        val inside = host("in", group("In", g))
        val outside = host("out", group("Out"))
        val deleted = c.databaseRepository.putItem(HostDBModel("gone", "gone", null).apply { isDeleted = true })
        // a chains a host already inside the tree, a deleted host and the missing id 999. None of
        // these asks for a move, so the plain share dialog shows.
        host("a", g, config(null, "$inside,$deleted,999"))
        val a = open(g)
        a.assertDialog(R.string.group_sharing_share_message)
        // b chains one host outside the group, and that host alone is listed to move.
        host("b", g, config(null, "$outside,$inside"))
        val b = open(g)
        b.assertDialog(R.string.group_sharing_move_message)
        assertEquals("Hosts to move: out", b.text(R.id.group_sharing_hosts_to_move))
        click()
        // The moved host joins the group as shared, and the summary counts 4: in, a, b and out.
        assertEquals(g, hostOf(outside).groupId)
        assertTrue(hostOf(outside).isShared)
        assertEquals("Hosts, nested ones included: 4", b.text(R.id.group_sharing_summary))
    }

    /** Moves a host out of a group with SSH properties; returns its own config's properties. */
    private fun moveAndShare(feature: Boolean, mode: String?): String? {
        // Sets the flag that SharingFeature reads.
        AppSettings.getInstance().preferences.edit().putBoolean(wj.SharingFeature.KEY, feature).commit()
        val target = group("Team", shared = true, mode = mode)
        val config = config(null)
        // The host's own config starts with no properties, while its old group's config holds
        // "Port 2222". The host is both the chain host and the one to move.
        val h = host("a", group("Old", config = config("Port 2222")), config)
        val a = open(target, longArrayOf(h), longArrayOf(h))
        a.assertDialog(R.string.group_sharing_move_and_share_message)
        assertEquals("a use a as chain hosts, which move into Team", a.text(R.id.group_sharing_chain))
        assertEquals("Hosts: a", a.text(R.id.group_sharing_chain_hosts))
        // Move flows hide the summary.
        assertFalse(a.findViewById<View>(R.id.group_sharing_summary).isVisible)
        click()
        assertEquals(target, hostOf(h).groupId)
        assertTrue(hostOf(h).isShared)
        a.assertStatus(R.string.group_sharing_move_completed)
        return properties(config)
    }

    @Test
    fun movesHostsAndCopiesSshPropertiesOnlyWhenFeatureOnAndModeAllows() {
        // Properties are copied only with the feature on and a mode other than
        // NO_CREDENTIALS_SHARING.
        assertEquals("Port 2222", moveAndShare(true, null))
        assertNull(moveAndShare(false, null))
        assertNull(moveAndShare(true, CredentialsSharingActivity.NO_CREDENTIALS_SHARING))
    }

    @Test
    fun onlyMovesHosts() {
        val g = group("Team")
        val hosts = listOf(host("a", null), host("b", group("Old")))
        val a = open(g, move = hosts.toLongArray())
        assertEquals("Hosts to move: a, b", a.text(R.id.group_sharing_hosts_to_move))
        a.assertDialog(R.string.group_sharing_move_message)
        click()
        // Moving alone leaves the hosts unshared.
        assertTrue(hosts.all { hostOf(it).groupId == g && !hostOf(it).isShared })
        a.assertStatus(R.string.group_sharing_move_completed)
        assertFalse(a.findViewById<View>(R.id.group_sharing_summary).isVisible)
    }

    @Test
    fun missingHostStopsTheMoveAfterEarlierHostsWereSaved() {
        val g = group("Team")
        val (first, last) = listOf(host("a", null), host("b", null))
        open(g, move = longArrayOf(first, 999, last))
        // Hosts are saved one by one in array order, so the missing 999 throws after a was moved
        // and before b was.
        assertThrows(NullPointerException::class.java) { click() }
        assertEquals(g, hostOf(first).groupId)
        assertNull(hostOf(last).groupId)
    }

    @Test
    fun screenShowsGroupAndHandlesLearnMoreCancelAndDone() {
        val g = group("Team")
        val a = open(g)
        assertEquals("Team", a.text(R.id.group_sharing_group))
        a.findViewById<TextView>(R.id.group_sharing_learn_more).performClick()
        // Learn more opens the link string in a view intent.
        val browse = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals(a.getString(R.string.chain_sharing_learn_more_link), browse.dataString)
        // The negative button finishes the activity.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(a.isFinishing)
        open(g).run {
            // Cancelling the dialog finishes with RESULT_CANCELED.
            ShadowAlertDialog.getLatestAlertDialog().cancel()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(this).resultCode)
        }
        open(g).run {
            // Done finishes with RESULT_OK.
            findViewById<TextView>(R.id.group_sharing_done).performClick()
            assertTrue(isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        }
    }

    @Test
    fun bothClickHandlersRunTheLastContinuation() {
        val g = group("Team")
        val h = host("a", null)
        val a = open(g)
        // Sets a move-only continuation that either click handler then runs: the host moves back
        // in and the group stays unshared.
        a.viewModel.createOnlyMoveHosts(a, g, listOf(h))
        for (onClick in listOf(a.viewModel::onShareClick, a.viewModel::onMoveAndShareClick)) {
            // Clears the host's group first, so each handler's move can be observed.
            c.databaseRepository.putItem(hostOf(h).apply { groupId = null })
            onClick()
            assertEquals(g, hostOf(h).groupId)
            assertFalse(c.groupRepository.getItemByLocalId(g)!!.isShared)
        }
    }
}
