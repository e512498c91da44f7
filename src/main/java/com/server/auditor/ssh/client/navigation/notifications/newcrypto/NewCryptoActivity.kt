/*
 * Adds no members to InAppMessageRouterActivity and inherits all its behavior.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity

class NewCryptoActivity : InAppMessageRouterActivity()
