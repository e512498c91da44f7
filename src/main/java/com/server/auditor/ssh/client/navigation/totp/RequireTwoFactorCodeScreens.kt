/*
 * Three empty Fragment subclasses, none adding a view or behavior of its own.
 */
package com.server.auditor.ssh.client.navigation.totp

import androidx.fragment.app.Fragment

class LoginRequireTwoFactorCode : Fragment()

class ChangeEmailRequireTwoFactorCode : Fragment()

class ChangePasswordRequireTwoFactorCode : Fragment()
