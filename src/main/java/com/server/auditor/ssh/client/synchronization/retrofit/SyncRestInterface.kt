package com.server.auditor.ssh.client.synchronization.retrofit

/** The sync service's Retrofit interface, built by RetrofitHelper. */
interface SyncRestInterface
