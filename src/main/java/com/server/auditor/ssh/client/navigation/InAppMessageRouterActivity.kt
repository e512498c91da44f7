/*
 * Routes in-app messages from a view model to a router bound to this activity. Once created, the
 * activity observes the view model's message list and passes each message, in list order, to the
 * router. Subclasses can swap the router by overriding its factory.
 */
package com.server.auditor.ssh.client.navigation

import analytics.NewCryptoAnalyticsRepository
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.viewmodels.InAppMessageRouterViewModel
import taldezo.InAppMessageActionRouter

abstract class InAppMessageRouterActivity : AppCompatActivity() {

    private val viewModel by viewModels<InAppMessageRouterViewModel>()

    /**
     * Built on first message delivery, so an overriding factory runs after construction; observer
     * callbacks arrive on the main thread.
     */
    private val router: InAppMessageActionRouter by lazy(LazyThreadSafetyMode.NONE) {
        createRouter()
    }

    open fun createRouter(): InAppMessageActionRouter {
        return InAppMessageActionRouter(
            containerView = this,
            newCryptoAnalyticsRepository = NewCryptoAnalyticsRepository()
        )
    }

    fun markInAppMessageAsForced(inAppMessage: InAppMessage) {
        // The call waits until the activity reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            viewModel.markInAppMessageAsForced(inAppMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeInAppMessages()
    }

    private fun observeInAppMessages() {
        // The activity is the lifecycle owner, so delivery stops when it is destroyed.
        viewModel.inAppMessagesLiveData.observe(this) { inAppMessages ->
            inAppMessages.forEach {
                router.routeMessage(it)
            }
        }
    }
}
