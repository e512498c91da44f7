/*
 * Commands sent to the host-selection screen. Moxy replays the AddToEndSingle ones (setup, host
 * list and path) to a re-created view, keeping the latest of each; the rest run once.
 */
package pd

import cf.HostListItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface HostSelectionView : MvpView {
    @AddToEndSingle
    fun initView()

    @AddToEndSingle
    fun updateHostList(hostList: List<HostListItem>)

    @AddToEndSingle
    fun updatePathView(pathId: Long?)

    @OneExecution
    fun showSearchUIForActionBar()

    @OneExecution
    fun showUsualUIForActionBar()

    @OneExecution
    fun showSortMenu()

    @OneExecution
    fun addHostToChain(hostId: Long)

    @OneExecution
    fun finishFlow()
}
