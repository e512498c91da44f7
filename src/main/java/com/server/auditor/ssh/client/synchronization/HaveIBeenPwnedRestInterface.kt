package com.server.auditor.ssh.client.synchronization

/** The password-breach service's Retrofit interface, built by RetrofitHelper. */
interface HaveIBeenPwnedRestInterface
