/*
 * Forwards lifecycle events to SshNavigationDrawerActivity so that it refreshes its bottom
 * navigation visibility on each resume.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SshNavigationDrawerActivity_LifecycleAdapter implements GeneratedAdapter {
    final SshNavigationDrawerActivity mReceiver;

    SshNavigationDrawerActivity_LifecycleAdapter(SshNavigationDrawerActivity receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Runs only on the regular ON_RESUME pass, not the ON_ANY pass; when a logger is present
        // the call also needs its approval, which keeps the method from running twice for one
        // event.
        if (!onAny && event == Lifecycle.Event.ON_RESUME && (!hasLogger || logger.approveCall("updateBottomNavigationViewVisibility", 1))) {
            this.mReceiver.updateBottomNavigationViewVisibility();
        }
    }
}
