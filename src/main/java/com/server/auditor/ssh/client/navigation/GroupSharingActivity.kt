/*
 * Reads a group id and two optional host-id arrays from the intent and picks one of three
 * view-model set-ups by which arrays are present. It then passes render callbacks to
 * updateFragmentView that write group, summary and host text into fixed TextViews. From then on
 * the view model drives the screen through the SharingView methods: it asks for one of three
 * confirmation dialogs, reports success, completion or an error, and closes the screen. Each
 * outcome report writes the status line and calls showParts again, so the callbacks are handed
 * over many times in the activity's life.
 */
package com.server.auditor.ssh.client.navigation

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.Host

/**
 * Shares the group of [EXTRA_GROUP_ID]; with [EXTRA_HOSTS_TO_MOVE] it moves those hosts into the
 * group instead, and with [EXTRA_HOSTS_WITH_CHAINS] as well it brings their shared state in line.
 */
class GroupSharingActivity : AppCompatActivity(), SharingView {

    /**
     * Obtained through viewModels, so the same instance outlives a configuration change while
     * onCreate runs again and calls a create method on it again.
     */
    val viewModel by viewModels<GroupSharingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_sharing_activity)
        findViewById<View>(R.id.group_sharing_learn_more).setOnClickListener { viewModel.onLearnMoreClicked() }
        findViewById<View>(R.id.group_sharing_done).setOnClickListener { viewModel.onDoneClick() }
        // A missing extra reads as 0, which is passed on as it is.
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        // Null when the extra is absent; together with hostsToMove, these nulls pick the set-up
        // below.
        val hostsWithChains = intent.getLongArrayExtra(EXTRA_HOSTS_WITH_CHAINS)?.toList()
        val hostsToMove = intent.getLongArrayExtra(EXTRA_HOSTS_TO_MOVE)?.toList()
        // Order matters: with no hosts to move, hosts with chains are ignored, so an intent with
        // only EXTRA_HOSTS_WITH_CHAINS still just shares the group. Example: both arrays present
        // go to createMoveChainHostsAndUpdate, and only hosts to move go to createOnlyMoveHosts.
        when {
            hostsToMove == null -> viewModel.create(this, groupId)
            hostsWithChains == null -> viewModel.createOnlyMoveHosts(this, groupId, hostsToMove)
            else -> viewModel.createMoveChainHostsAndUpdate(this, groupId, hostsWithChains, hostsToMove, null)
        }
        // The summary shows for the plain share and move-only set-ups, and is hidden when both
        // arrays are present.
        showParts(withSummary = hostsToMove == null || hostsWithChains == null)
    }

    /**
     * The summary's count is shown only where the view model has just taken it: on create, on
     * create to only move hosts, and after a share.
     */
    private fun showParts(withSummary: Boolean) {
        viewModel.updateFragmentView(GroupInfoView { text(R.id.group_sharing_group, it.title) })
        // Hidden as well as left unfilled when withSummary is false, so a count written by an
        // earlier call is not seen.
        findViewById<View>(R.id.group_sharing_summary).isVisible = withSummary
        if (withSummary) viewModel.updateFragmentView(GroupSummaryView {
            text(R.id.group_sharing_summary, getString(R.string.group_sharing_hosts_count, it.countAllNestedHosts))
        })
        viewModel.updateFragmentView(HostsToMoveView { _, hosts ->
            text(R.id.group_sharing_hosts_to_move, getString(R.string.group_sharing_hosts_to_move, labels(hosts)))
        })
        viewModel.updateFragmentView(ChainHostsView { _, hosts ->
            text(R.id.group_sharing_chain_hosts, getString(R.string.group_sharing_chain_hosts, labels(hosts)))
        })
        viewModel.updateFragmentView(ChainSharingView { group, withChains, toMove ->
            text(R.id.group_sharing_chain, getString(R.string.group_sharing_chain, labels(withChains), labels(toMove), group.title))
        })
    }

    /**
     * Uses joinToString's default ", " separator; an empty list gives an empty string.
     */
    private fun labels(hosts: List<Host>) = hosts.joinToString { it.label }

    private fun text(id: Int, value: String) {
        findViewById<TextView>(id).text = value
    }

    /**
     * withSummary defaults to false, so of the outcome reports only showSharingSuccess brings the
     * summary back.
     */
    private fun status(message: String, withSummary: Boolean = false) {
        text(R.id.group_sharing_status, message)
        showParts(withSummary)
    }

    /**
     * The negative button dismisses rather than cancels, so Cancel, a back press and an outside
     * tap each call onCancelClick exactly once.
     */
    private fun dialog(message: Int, action: Int, onClick: () -> Unit) {
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(action) { _, _ -> onClick() }
            .setNegativeButton(R.string.group_sharing_cancel) { _, _ -> viewModel.onCancelClick() }
            .setOnCancelListener { viewModel.onCancelClick() }
            .show()
    }

    override fun showShareDialog() =
        dialog(R.string.group_sharing_share_message, R.string.group_sharing_share, viewModel::onShareClick)

    override fun showMoveAndShareDialog() =
        dialog(R.string.group_sharing_move_and_share_message, R.string.group_sharing_move_and_share, viewModel::onMoveAndShareClick)

    override fun showOnlyMoveDialog() =
        dialog(R.string.group_sharing_move_message, R.string.group_sharing_move, viewModel::onMoveAndShareClick)

    override fun showSharingSuccess() = status(getString(R.string.group_sharing_success), withSummary = true)

    override fun showMoveCompleted() = status(getString(R.string.group_sharing_move_completed))

    override fun showError(message: String) = status(message)

    override fun openLearnMore(link: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    override fun closeScreen() = finish()

    /**
     * RESULT_OK lets the caller tell this ending from closeScreen, which finishes with the default
     * RESULT_CANCELED.
     */
    override fun finishView() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * The intent extra keys onCreate reads; callers must build the intent with these.
         */
        const val EXTRA_GROUP_ID = "group_id"
        const val EXTRA_HOSTS_WITH_CHAINS = "hosts_with_chains"
        const val EXTRA_HOSTS_TO_MOVE = "hosts_to_move"
    }
}
