/*
 * Declares the calls the group sharing view model makes on its screen, plus five single-method
 * render callbacks it hands group and host data to; GroupSharingActivity implements the first and
 * supplies the callbacks as lambdas.
 */
package com.server.auditor.ssh.client.navigation

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.Host

interface SharingView {
    fun showMoveAndShareDialog()
    fun showOnlyMoveDialog()
    fun showShareDialog()
    fun showSharingSuccess()
    fun showError(message: String)
    fun openLearnMore(link: String)
    fun closeScreen()
    fun finishView()
    fun showMoveCompleted()
}

fun interface GroupInfoView {
    fun showGroup(group: GroupDBModel)
}

fun interface GroupSummaryView {
    fun showGroup(group: GroupDBModel)
}

fun interface HostsToMoveView {
    fun showHosts(group: GroupDBModel, hosts: List<Host>)
}

fun interface ChainHostsView {
    fun showHosts(group: GroupDBModel, hosts: List<Host>)
}

fun interface ChainSharingView {
    fun showChainSharing(group: GroupDBModel, hostsWithChains: List<Host>, hostsToMove: List<Host>)
}
