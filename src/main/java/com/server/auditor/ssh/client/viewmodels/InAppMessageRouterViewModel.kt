/*
 * Subscribes to the in-app messaging server for as long as the view model lives and republishes
 * each batch through LiveData.
 */
package com.server.auditor.ssh.client.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.app.AppDependencies
import com.server.auditor.ssh.client.navigation.InAppMessage

class InAppMessageRouterViewModel : ViewModel() {

    private val server = AppDependencies.provideInAppMessagingServer()

    private val messages = MutableLiveData<List<InAppMessage>>()

    /**
     * Kept in a field so that onCleared removes the same function object that listen was given.
     */
    private val listener: (List<InAppMessage>) -> Unit = { messages.value = it }

    /**
     * Each batch of pending messages that the server sends while this view model lives.
     */
    val inAppMessagesLiveData: LiveData<List<InAppMessage>> = messages

    init {
        server.listen(listener)
    }

    fun markInAppMessageAsForced(inAppMessage: InAppMessage) = server.markForced(inAppMessage)

    override fun onCleared() = server.stopListening(listener)
}
