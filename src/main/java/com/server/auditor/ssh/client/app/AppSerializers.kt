/*
 * One shared Json instance that accepts server fields the models do not declare.
 */
package com.server.auditor.ssh.client.app

import kotlinx.serialization.json.Json

/** The app's kotlinx JSON configuration: fields the app does not know are skipped. */
object AppSerializers {
    val json = Json { ignoreUnknownKeys = true }
}
