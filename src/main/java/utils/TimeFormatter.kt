/*
 * Locale.US keeps ASCII digits on any device; 125 seconds give "02:05".
 */
package utils

import java.util.Locale

object TimeFormatter {
    /**
     * Seconds as "mm:ss"; minutes go past 59 rather than into hours.
     */
    fun formatMinutesSeconds(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
