/*
 * Tests NavigationFinishHandlerActivity.startFlow. It is given a host activity, a flow, a
 * condition, a callback run on start and a callback run on destroy. It starts an intent for the
 * flow's action only when the condition holds. Tests catch that intent, build the handler activity
 * from it, and check its destination, its arguments and when the destroy callback runs.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.NavigationFinishHandlerActivity.NavigationFlow.IntroductoryOfferFlow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationFinishHandlerActivityTest {

    /**
     * Set by the on-start callback. Each test gets a new instance, so it starts out false.
     */
    private var started = false

    private fun startFlow(condition: Boolean, onDestroyed: () -> Unit = {}): Intent? {
        val host = buildActivity(FragmentActivity::class.java).setup().get()
        NavigationFinishHandlerActivity.startFlow(host, IntroductoryOfferFlow, { condition }, { started = true }, onDestroyed)
        // Null when startFlow started nothing.
        return shadowOf(getApplication()).nextStartedActivity
    }

    @Test
    fun startsTheIntroductoryOfferFlowWithTheIntentExtras() {
        val intent = startFlow(true)!!
        assertTrue(started)
        assertEquals(IntroductoryOfferFlow.action, intent.action)
        val nav = buildActivity(NavigationFinishHandlerActivity::class.java, intent).setup().get()
            .findNavController(R.id.main_navigation_container)
        assertEquals(R.id.introductory_offer_screen, nav.currentDestination?.id)
        // The destroy callback travels to the first screen as a navigation argument.
        assertTrue(nav.currentBackStackEntry!!.arguments!!.containsKey("ACTIVITY_DESTROY_LISTENER"))
    }

    @Test
    fun startsNothingWhenTheConditionIsFalse() {
        assertNull(startFlow(false))
        assertFalse(started)
    }

    @Test
    fun runsTheDestroyCallbackCarriedInAParcelledIntent() {
        // The intent is written to a parcel and read back, so the callback has to survive
        // serialization rather than be passed by reference.
        val parcel = Parcel.obtain()
        startFlow(true) { destroyed++ }!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val flow = buildActivity(NavigationFinishHandlerActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup()
        // Recreating destroys and rebuilds the activity without running the callback. Only the
        // final destroy runs it, once.
        flow.recreate()
        assertEquals(0, destroyed)
        flow.destroy()
        assertEquals(1, destroyed)
    }

    @Test
    fun throwsOnAnUnknownAction() {
        // An action that matches no known flow makes setup throw.
        assertThrows(IllegalArgumentException::class.java) {
            buildActivity(NavigationFinishHandlerActivity::class.java, Intent("OTHER_FLOW")).setup()
        }
    }

    companion object {
        /** Static, so the serialized callback captures nothing. */
        var destroyed = 0
    }
}
