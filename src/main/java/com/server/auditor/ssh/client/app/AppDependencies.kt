/*
 * Builds the feedback API, the in-app message state and the messaging server together on first
 * use, and hands out each one from the same set until the application context changes.
 */
package com.server.auditor.ssh.client.app

import android.content.Context
import feedback.FeedbackApi
import feedbackservice.FeedbackService
import inappmessaging.InAppMessagingServer

/**
 * The app's shared services, one set per application context, so a new application starts afresh.
 */
object AppDependencies {

    /**
     * Keeps the context it was built for, which services() compares by identity.
     */
    private class Services(val context: Context) {
        val feedbackApi = FeedbackApi(FeedbackService())
        val inAppMessageState = InAppMessageState()
        val inAppMessagingServer = InAppMessagingServer()
    }

    private var services: Services? = null

    /**
     * Synchronized, so concurrent first calls build a single Services; a changed context rebuilds
     * all three services at once.
     */
    @Synchronized
    private fun services(): Services {
        val context = TermiusApplication.getAppContext()
        return services?.takeIf { it.context === context } ?: Services(context).also { services = it }
    }

    fun provideFeedbackApi() = services().feedbackApi

    fun provideInAppMessageState() = services().inAppMessageState

    fun provideInAppMessagingServer() = services().inAppMessagingServer
}

/**
 * Whether in-app messages are held back for now. Nothing in this code holds them back, so they
 * never are.
 */
class InAppMessageState {

    fun isSuppressed() = false
}
