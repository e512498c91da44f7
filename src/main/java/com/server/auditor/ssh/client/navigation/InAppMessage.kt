package com.server.auditor.ssh.client.navigation

/**
 * A message from the in-app messaging server: what to do ([action]) and the text its sheet shows.
 */
data class InAppMessage(val action: String, val text: String)
