/*
 * An empty Fragment subclass with no view or logic of its own.
 */
package com.server.auditor.ssh.client.navigation.teamtrialviasharing

import androidx.fragment.app.Fragment

class TeamTrialViaSharingScreen : Fragment()
