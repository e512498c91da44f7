/*
 * Opens NavigationPopUpWhenLargeActivity with the "gracePeriodFlow" action and checks that it
 * shows the grace period screen. On the default phone configuration it locks portrait. After the
 * smallest width becomes 600dp, it leaves the orientation unspecified.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import androidx.navigation.findNavController
import com.server.auditor.ssh.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationPopUpWhenLargeActivityTest {

    private fun open() = buildActivity(NavigationPopUpWhenLargeActivity::class.java, Intent("gracePeriodFlow")).setup().get()

    @Test
    fun showsTheGracePeriodFlowHeldInPortraitOnPhonesOnly() {
        val phone = open()
        assertEquals(R.id.grace_period_screen, phone.findNavController(R.id.main_navigation_container).currentDestination?.id)
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, phone.requestedOrientation)
        // The "+" adds the qualifier to the current configuration. It only affects activities
        // built afterwards, so the phone activity above keeps its orientation.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        assertEquals(SCREEN_ORIENTATION_UNSPECIFIED, open().requestedOrientation)
    }
}
