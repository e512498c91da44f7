package com.server.auditor.ssh.client.navigation

import androidx.appcompat.app.AppCompatActivity

/** The app's base activity. */
open class TermiusBasicActivity : AppCompatActivity()
