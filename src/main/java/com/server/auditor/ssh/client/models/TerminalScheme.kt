package com.server.auditor.ssh.client.models

import com.google.gson.annotations.SerializedName

/**
 * A terminal colour scheme as Gson reads it from assets/terminal_schemes: sixteen colours (0-7
 * normal, 8-15 bright) and the selection colour as #RRGGBBAA.
 */
data class TerminalScheme(
    val name: String,
    val colors: List<String>,
    @SerializedName("background") val backgroundColor: String,
    @SerializedName("foreground") val foregroundColor: String,
    @SerializedName("cursor") val cursorColor: String,
    @SerializedName("selection") val selectionColor: String,
)
