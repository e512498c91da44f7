/*
 * Adds no members to InAppMessageRouterActivity and inherits all its behavior.
 */
package com.server.auditor.ssh.client.pincode

import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity

class PinScreenActivity : InAppMessageRouterActivity()
