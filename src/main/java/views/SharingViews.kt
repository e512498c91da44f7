/*
 * View contracts for three sharing info screens. Each replays its setup to a re-created view and
 * runs its navigation command once.
 */
package views

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ShareCredentialsView : MvpView {
    @AddToEndSingle
    fun initView()

    @OneExecution
    fun startSharingProcess()
}

interface MultikeyInfoView : MvpView {
    @AddToEndSingle
    fun initView()

    @OneExecution
    fun startSharingProcess()
}

interface MultikeyUnavailableInfoView : MvpView {
    @AddToEndSingle
    fun initView()

    @OneExecution
    fun showLearnMoreScreen()
}
