package app.terminal.theme

/** A scheme's colours as ARGB ints, each normal colour next to its bright variant. */
data class TerminalPalette(
    val name: String,
    val background: Int,
    val selection: Int,
    val foreground: Int,
    val black: Int,
    val brightBlack: Int,
    val red: Int,
    val brightRed: Int,
    val green: Int,
    val brightGreen: Int,
    val yellow: Int,
    val brightYellow: Int,
    val blue: Int,
    val brightBlue: Int,
    val magenta: Int,
    val brightMagenta: Int,
    val cyan: Int,
    val brightCyan: Int,
    val white: Int,
    val brightWhite: Int,
    val cursor: Int,
    val cursorOutline: Int,
)
