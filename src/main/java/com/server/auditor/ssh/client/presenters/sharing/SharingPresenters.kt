/*
 * Three presenters that each initialise their view on first attach and pass one button press
 * straight to the view; they hold no state.
 */
package com.server.auditor.ssh.client.presenters.sharing

import moxy.MvpPresenter
import views.MultikeyInfoView
import views.MultikeyUnavailableInfoView
import views.ShareCredentialsView

class ShareCredentialsPresenter : MvpPresenter<ShareCredentialsView>() {
    override fun onFirstViewAttach() = viewState.initView()

    fun onActionClick() = viewState.startSharingProcess()
}

class UseMultikeyPresenter : MvpPresenter<MultikeyInfoView>() {
    override fun onFirstViewAttach() = viewState.initView()

    fun onShareClick() = viewState.startSharingProcess()
}

class MultikeyUnavailablePresenter : MvpPresenter<MultikeyUnavailableInfoView>() {
    override fun onFirstViewAttach() = viewState.initView()

    fun onLearnMoreClick() = viewState.showLearnMoreScreen()
}
