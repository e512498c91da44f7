/*
 * Keeps the current group, sort order and search text as state, and rebuilds the whole list
 * through updateList after any of them changes. Navigation always goes through openGroup, which
 * also updates the path view. The back button climbs to the parent group until it reaches the
 * root, where it ends the flow.
 */
package com.server.auditor.ssh.client.presenters

import cf.HostListItem
import com.server.auditor.ssh.client.app.AppComponents
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import dk.SortType
import moxy.MvpPresenter
import pd.HostSelectionView

/**
 * Browses the groups and hosts of the database, leaving out [filteredHostsId]. Groups come before
 * hosts; by name sorts A to Z, by date the latest change first. A search lists the hosts of the
 * current group and of all groups nested in it whose label or address holds the text.
 */
class HostSelectionPresenter(private val filteredHostsId: LongArray) : MvpPresenter<HostSelectionView>() {

    private val components = AppComponents.getInstance()
    /**
     * Null is the root, and it is passed to the repositories as it stands.
     */
    private var groupId: Long? = null
    private var sortType = SortType.ByName
    private var searchText = ""
    /**
     * The list last sent to the view, kept so that a clicked position resolves to the same item
     * the view shows.
     */
    private var items: List<HostListItem> = emptyList()

    override fun onFirstViewAttach() {
        viewState.initView()
        openGroup(null)
    }

    fun onSearchButtonClicked() = viewState.showSearchUIForActionBar()

    fun onSortButtonClicked() = viewState.showSortMenu()

    fun onSortTypeSelected(type: SortType) {
        sortType = type
        updateList()
    }

    /**
     * An id of -1 stands for the root and becomes null; for example, tapping the root crumb passes
     * -1, and openGroup(null) lists the top level.
     */
    fun onPathItemClicked(id: Long) = openGroup(id.takeIf { it != -1L })

    fun onItemClicked(position: Int) {
        // An out-of-range position gives null and the click is ignored.
        when (val item = items.getOrNull(position)) {
            is HostListItem.Group -> openGroup(item.group.idInDatabase)
            is HostListItem.Host -> viewState.addHostToChain(item.host.idInDatabase)
            null -> Unit
        }
    }

    fun onCloseSearchClicked() {
        searchText = ""
        viewState.showUsualUIForActionBar()
        updateList()
    }

    fun onSearchTextChanged(text: String) {
        searchText = text
        updateList()
    }

    fun onBackButtonClicked() {
        // At the root the flow ends. Otherwise the parent is looked up, and a group missing from
        // the repository gives null, which opens the root.
        val current = groupId ?: return viewState.finishFlow()
        openGroup(components.groupRepository.getItemByLocalId(current)?.parentGroupId)
    }

    private fun openGroup(id: Long?) {
        groupId = id
        viewState.updatePathView(id)
        updateList()
    }

    private fun updateList() {
        // A search ignores the group level: it walks every nested group and matches label or
        // address case-insensitively. Example: in group A with subgroup B, the text "db" finds a
        // host labelled "DB-1" in B.
        val hosts = if (searchText.isEmpty()) hostsOf(groupId) else nestedHosts(groupId).filter {
            it.label.contains(searchText, true) || it.address.contains(searchText, true)
        }
        // Groups are listed only when not searching, so search results are hosts alone.
        val groups = if (searchText.isEmpty()) components.groupRepository.getItemsListByGroupId(groupId) else emptyList()
        // Groups always come first because each kind is sorted on its own and the two lists are
        // then joined.
        items = sorted(groups, GroupDBModel::title).map(HostListItem::Group) +
            sorted(hosts, HostDBModel::label).map(HostListItem::Host)
        viewState.updateHostList(items)
    }

    private fun <T : SyncableModel> sorted(list: List<T>, name: (T) -> String) = when (sortType) {
        // Lowercasing makes the sort ignore case, so "alpha" comes before "Beta", which it would
        // not in a plain string comparison.
        SortType.ByName -> list.sortedBy { name(it).lowercase() }
        SortType.ByDate -> list.sortedByDescending { it.updatedAt }
    }

    private fun hostsOf(id: Long?) =
        components.hostDbRepository.getItemsListByGroupId(id).filter { it.idInDatabase !in filteredHostsId }

    /**
     * Recurses depth-first, listing a group's own filtered hosts before those of its child groups.
     */
    private fun nestedHosts(id: Long?): List<HostDBModel> =
        hostsOf(id) + components.groupRepository.getItemsListByGroupId(id).flatMap { nestedHosts(it.idInDatabase) }
}
