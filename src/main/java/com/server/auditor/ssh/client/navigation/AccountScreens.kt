/*
 * Bare fragment classes with no layout or behaviour of their own.
 */
package com.server.auditor.ssh.client.navigation

import androidx.fragment.app.Fragment

class AuthenticationScreen : Fragment()

class ChangeEmail : Fragment()

class ChangePassword : Fragment()
