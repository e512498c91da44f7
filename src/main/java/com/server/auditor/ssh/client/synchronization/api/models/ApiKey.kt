package com.server.auditor.ssh.client.synchronization.api.models

/** The device token sent as "Authorization: DeviceToken <key>". */
class ApiKey(val key: String?)
