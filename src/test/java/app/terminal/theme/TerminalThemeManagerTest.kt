/*
 * Robolectric tests of the terminal theme manager: its built-in theme list and order, lookup by
 * name with a fallback, and turning a stored scheme into a palette.
 */
package app.terminal.theme

import android.graphics.Color
import com.server.auditor.ssh.client.models.TerminalScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TerminalThemeManagerTest {

    private val manager get() = TerminalThemeManager.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun loadsTheBuiltInThemesInOrderAndFindsThemByName() {
        val brandDark = TerminalTheme.BrandDarkTheme.INSTANCE.name
        // Two brand themes lead, followed by the named ones split from one comma-joined string;
        // list equality also pins the count.
        val names = listOf(brandDark, TerminalTheme.BrandLightTheme.INSTANCE.name) + ("Gruvbox Dark,Gruvbox Light,Material Dark,Material Light,Manhattan," +
            "Plastic World,Basic,Homebrew,Grass,Man Page,Novel,Ocean,Pro,Red Sands,Solarized Dark,Solarized Light," +
            "Silver Aerogel,Dracula,Monokai,Nord Light,Nord Dark").split(",")
        assertEquals(names, manager.themes.map { it.name })
        assertEquals(Color.parseColor("#2e3440"), manager.findTheme("Nord Dark").background)
        // An unknown name falls back to the brand dark theme, which equals what a lookup by its
        // own name returns.
        val fallback = manager.findTheme("No Such Theme")
        assertEquals(brandDark, fallback.name)
        assertEquals(fallback, manager.findTheme(brandDark))
    }

    @Test
    fun reordersTheSelectionAlphaAndPairsNormalWithBrightColours() {
        // c(i) sets full alpha over i, so c(16) is 0xff000010.
        val c = { i: Int -> 0xff000000.toInt() or i }
        // Entry i is "#0000" plus i in two hex digits, so entry 10 is "#00000a".
        val colors = (0..15).map { "#0000%02x".format(it) }
        // The palette pairs each normal colour with its bright one (0, 8, 1, 9, ...). The
        // eight-digit selection "#00001133" is read as RRGGBBAA, which gives 0x33000011.
        assertEquals(
            TerminalPalette(
                "x", c(16), 0x33000011, c(18), c(0), c(8), c(1), c(9), c(2), c(10), c(3), c(11),
                c(4), c(12), c(5), c(13), c(6), c(14), c(7), c(15), c(19), c(19),
            ),
            manager.toPalette(TerminalScheme("x", colors, "#000010", "#000012", "#000013", "#00001133")),
        )
        // A six-digit selection gets full alpha, here 0xff112233.
        val opaque = manager.toPalette(TerminalScheme("x", colors, "#000010", "#000012", "#000013", "#112233"))
        assertEquals(c(0x112233), opaque.selection)
    }
}
