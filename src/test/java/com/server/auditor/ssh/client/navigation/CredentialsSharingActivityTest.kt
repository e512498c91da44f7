/*
 * Robolectric tests of the credentials-sharing activity. Each test starts it with an optional
 * action and navigation arguments. It then checks the toolbar title, the screen texts and where
 * button clicks lead in its navigation graph, including the arguments carried to the destination.
 * The multikey branch follows the flag stored under SharingUseCase.MULTIKEY_AVAILABLE, and a last
 * test hosts a fragment in a plain activity.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.TermiusApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecases.SharingUseCase

@RunWith(RobolectricTestRunner::class)
class CredentialsSharingActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(action: String?, args: Bundle): CredentialsSharingActivity {
        val intent = Intent(TermiusApplication.getAppContext(), CredentialsSharingActivity::class.java)
            .setAction(action).putExtras(args)
        // Idles after setup so the start destination is attached and its posted work is done
        // before any assertion.
        return Robolectric.buildActivity(CredentialsSharingActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun startMultikey(multikeyAvailable: Boolean): CredentialsSharingActivity {
        // Writes the key the use case reads; commit stores it before the activity starts.
        App.getInstance().insensitiveKeyValueRepository.edit()
            .putBoolean(SharingUseCase.MULTIKEY_AVAILABLE, multikeyAvailable).commit()
        // These arguments are later compared with what the success destination receives.
        return start(CredentialsSharingActivity.ACTION_MULTIKEY_INFO, MultikeyInfoFragmentArgs(7, "token", "request").toBundle())
    }

    private fun CredentialsSharingActivity.nav() =
        (supportFragmentManager.findFragmentById(R.id.main_navigation_container) as NavHostFragment).navController

    private fun CredentialsSharingActivity.title() = findViewById<Toolbar>(R.id.credentials_sharing_toolbar).title.toString()

    /**
     * Idles after the click so navigation, and any work the click launched, finish first.
     */
    private fun CredentialsSharingActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    @Test
    fun shareInfoLeadsToProcessSharingWithItsArguments() {
        // With no action the share-info screen starts, with purpose "team" and direct sharing on.
        val activity = start(null, ShareCredentialsInfoFragmentArgs(arrayOf("host:1", "group:2"), "team", true).toBundle())
        assertEquals(activity.getString(R.string.credentials_sharing_share_toolbar_title), activity.title())
        assertEquals("Team members can connect with the shared credentials but never see them.",
            activity.findViewById<TextView>(R.id.credentials_item_three_text).text.toString())

        activity.click(R.id.share_credentials_action_button)

        assertEquals(R.id.processCredentialsSharing, activity.nav().currentDestination?.id)
        // The destination's arguments parse as the info screen's own, so the bundle was handed on
        // whole.
        val args = ShareCredentialsInfoFragmentArgs.fromBundle(activity.nav().currentBackStackEntry!!.arguments!!)
        assertArrayEquals(arrayOf("host:1", "group:2"), args.resourceReferenceAndTypeArray)
        assertEquals("team" to true, args.purpose to args.isDirectSharing)
    }

    @Test
    fun multikeyStoredAvailableSkipsPromotionToSuccessWithItsArguments() {
        val activity = startMultikey(true)
        assertEquals(activity.getString(R.string.credentials_sharing_multikey_toolbar_title), activity.title())
        val text = activity.findViewById<TextView>(R.id.use_multikey_text).text as Spanned
        // single() fails unless exactly one RelativeSizeSpan is set.
        val span = text.getSpans(0, text.length, RelativeSizeSpan::class.java).single()
        // That span must cover exactly "SSH key" and scale it by 0.9.
        assertEquals("SSH key" to 0.9f, text.substring(text.getSpanStart(span), text.getSpanEnd(span)) to span.sizeChange)

        activity.click(R.id.multikey_share_button)

        // With multikey available, the click skips the promotion and lands on success.
        assertEquals(R.id.successCredentialsSharing, activity.nav().currentDestination?.id)
        assertEquals(MultikeyInfoFragmentArgs(7, "token", "request"),
            MultikeyInfoFragmentArgs.fromBundle(activity.nav().currentBackStackEntry!!.arguments!!))
    }

    @Test
    fun multikeyStoredUnavailableShowsPromotionWhoseLearnMoreOpensLink() {
        val activity = startMultikey(false)
        activity.click(R.id.multikey_share_button)
        // With multikey unavailable, the same click lands on the promotion screen instead.
        assertEquals(R.id.multikeyUnavailable, activity.nav().currentDestination?.id)
        assertEquals(activity.getString(R.string.credentials_sharing_multikey_unavailable_toolbar_title), activity.title())

        activity.click(R.id.multikey_unavailable_learn_more_button)

        // Takes the intent the learn-more click started and checks its action and link.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse(activity.getString(R.string.credentials_sharing_link_learn_more_multikey)),
            opened.action to opened.data)
    }

    @Test
    fun noSpanWhereSshTextIsMissing() {
        // applySpanToText is called with a fresh, never attached fragment as its receiver.
        MultikeyInfoFragment().run {
            val text = SpannableStringBuilder("use a key").applySpanToText("SSH key", RelativeSizeSpan(0.9f))
            // Without "SSH key" in the text, no span of any type is added.
            assertEquals(0, text.getSpans(0, text.length, Any::class.java).size)
        }
    }

    @Test
    fun otherHostKeepsItsTitle() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ShareCredentialsInfoFragment()
        // commitNow attaches the fragment to a plain AppCompatActivity's content at once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        // Hosted there, the fragment leaves the title at app_name yet still fills its text.
        assertEquals(host.getString(R.string.app_name), host.title.toString())
        assertEquals(true, fragment.requireView().findViewById<TextView>(R.id.credentials_item_three_text).text.isNotEmpty())
    }
}
