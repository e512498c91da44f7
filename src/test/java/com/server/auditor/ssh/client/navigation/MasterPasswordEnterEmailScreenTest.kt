/*
 * Tests the email step of the master password flow in MasterPasswordActivity against the
 * AccountServer singleton, which tests fill with accounts, switch offline or ask to issue sign-on
 * tokens. Each test starts the activity with an "email" extra and clicks next or the sign-on
 * button. It then reads the current navigation back stack entry, the snackbar text, the field
 * error or the shown dialogs. Sign-on tests build EnterpriseSsoWebViewActivity from the intent the
 * flow started for a result, drive its WebViewClient, and hand its result back to the flow. The
 * main looper is idled after every step so server replies and navigation settle.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.navigation.auth.EnterpriseSsoWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import signin.AccountServer
import utils.TimeFormatter
import java.time.Duration

/**
 * Covers the deprecated onBackPressed and getParcelable(String) calls.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class MasterPasswordEnterEmailScreenTest {

    private val server get() = AccountServer.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(email: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MasterPasswordActivity::class.java)
        // The email extra prefills the field. Idling lets the first destination settle before the
        // test acts.
        return Robolectric.buildActivity(MasterPasswordActivity::class.java, intent.putExtra("email", email))
            .setup().get().also { idle() }
    }

    /**
     * apply returns the same activity, so clicks and back presses can be chained.
     */
    private fun Activity.click(id: Int) = apply { findViewById<View>(id).performClick(); idle() }

    private fun Activity.back() = apply { (this as MasterPasswordActivity).onBackPressed(); idle() }

    /**
     * The entry's destination shows which screen the flow is on, and its arguments show what that
     * screen was given.
     */
    private fun Activity.entry() = ((this as MasterPasswordActivity).supportFragmentManager
        .findFragmentById(R.id.main_navigation_container) as NavHostFragment).navController.currentBackStackEntry!!

    /**
     * Gives null when no snackbar is shown.
     */
    private fun Activity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text

    private fun text(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    /** Opens the sign-on page from a new flow, lets [page] act on it and hands its result back. */
    private fun sso(email: String, page: (WebViewClient, WebView, String) -> Unit): Activity {
        // The sign-on button starts the page activity for a result. Its intent carries the
        // "auth_url" extra the page opens.
        val activity = start(email).click(R.id.master_password_sso_button)
        val started = shadowOf(activity).nextStartedActivityForResult
        val sso = Robolectric.buildActivity(EnterpriseSsoWebViewActivity::class.java, started.intent).setup().get()
        // The page's WebView is taken to be the first child of its content view.
        val webView = sso.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        page(shadowOf(webView).webViewClient, webView, started.intent.getStringExtra("auth_url")!!)
        // Feeds the page activity's result code and intent back to the flow, as if the page had
        // finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sso).resultCode, shadowOf(sso).resultIntent)
        idle()
        return activity
    }

    @Test
    fun nextSendsTheEmailAndGoesOnWithTheModel() {
        server.addAccount("bea@example.com", enterprise = false, migrated = true)
        val activity = start("ann@example.com")
        val field = activity.findViewById<EditText>(R.id.email_edit_text)
        assertEquals("ann@example.com", field.text.toString())
        field.setText("bea@example.com")
        val entry = activity.click(R.id.master_password_next_button).entry()
        assertEquals(R.id.masterPasswordEnterPasswordScreen, entry.destination.id)
        // The model carries the typed email, not the prefilled one, along with the account's
        // enterprise flag (false here).
        assertEquals(AuthenticationModel("bea@example.com", false), entry.arguments!!.getParcelable("authenticationModel"))
        // Exactly one progress dialog was shown while the request ran, and it is closed once the
        // reply arrives.
        val progress = ShadowDialog.getShownDialogs().single()
        assertFalse(progress.isShowing)
    }

    @Test
    fun serverErrorsReachTheirMessages() {
        server.addAccount("ann@example.com", enterprise = false, migrated = true)
        server.addAccount("old@corp.com", enterprise = true, migrated = false)
        // Each call starts a fresh activity, so messages do not carry over from one try to the
        // next.
        fun message(email: String, button: Int) = start(email).click(button).snackbar().toString()
        val next = R.id.master_password_next_button
        // An unknown email gives the generic error, and sign-on for a non-enterprise account is
        // refused. An enterprise account that is not migrated is refused on the next button, and
        // an offline server gives the connection message.
        assertEquals(text(R.string.login_registration_unexpected_error), message("nobody@example.com", next))
        assertEquals(text(R.string.enterprise_user_not_exist), message("ann@example.com", R.id.master_password_sso_button))
        assertEquals(text(R.string.enterprise_user_not_migrated), message("old@corp.com", next))
        server.isOffline = true
        assertEquals(text(R.string.toast_internet_available), message("ann@example.com", next))
        server.isOffline = false
        // Together with the earlier unknown email, these failed tries make the server start
        // throttling. The next attempt, made after the clock moves 61 s ahead, shows the time
        // left.
        message("nobody@example.com", next)
        message("nobody@example.com", next)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        // The tries took a few seconds of the clock too, so the last digit may vary.
        val format = Regex.escape(text(R.string.new_crypto_migration_security_token_throttled_mm_ss, "@"))
        assertTrue(Regex(format.replace("@", "\\E08:5\\d\\Q")).matches(message("ann@example.com", next)))
    }

    @Test
    fun throttleTimeIsMinutesAndSeconds() {
        assertEquals("00:59", TimeFormatter.formatMinutesSeconds(59))
        assertEquals("01:00", TimeFormatter.formatMinutesSeconds(60))
        // Minutes are not folded into hours: 3665 s is 61 min 5 s.
        assertEquals("61:05", TimeFormatter.formatMinutesSeconds(3665))
    }

    @Test
    fun emptyOrMalformedEmailSetsTheErrorAndSendsNothing() {
        // An empty address, one missing its domain and one without "@".
        for (email in listOf("", "ann@", "not an email")) {
            val activity = start(email).click(R.id.master_password_next_button)
            val error = activity.findViewById<TextInputLayout>(R.id.email_input_layout).error
            assertEquals(text(R.string.master_password_invalid_email), error.toString())
            assertEquals(R.id.masterPasswordEnterEmailScreen, activity.entry().destination.id)
        }
        // No progress dialog ever opened, so no request was sent.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun ssoTokenFromTheSignOnPageSignsIn() {
        server.addAccount("bob@corp.com", enterprise = true, migrated = true)
        // The page redirects to the callback URL with a token query parameter that the server
        // issued for this auth URL.
        val activity = sso("bob@corp.com") { client, webView, url ->
            client.shouldOverrideUrlLoading(webView, EnterpriseSsoWebViewActivity.CALLBACK_URL + "?token=" + server.issueSsoToken(url))
        }
        val entry = activity.entry()
        assertEquals(R.id.masterPasswordEnterPasswordScreen, entry.destination.id)
        assertEquals(AuthenticationModel("bob@corp.com", true), entry.arguments!!.getParcelable("authenticationModel"))
    }

    @Test
    fun ssoResultCodesReachTheirMessages() {
        server.addAccount("bob@corp.com", enterprise = true, migrated = true)
        // Ordinary page links are not overridden. A host lookup error then ends the page with the
        // connection message.
        val offline = sso("bob@corp.com") { client, webView, url ->
            assertFalse(client.shouldOverrideUrlLoading(webView, "$url&step=2"))
            client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", url)
        }
        assertEquals(text(R.string.toast_internet_available), offline.snackbar().toString())
        // Reaching the callback without a token gives the generic error.
        val noToken = sso("bob@corp.com") { client, webView, _ ->
            client.shouldOverrideUrlLoading(webView, EnterpriseSsoWebViewActivity.CALLBACK_URL)
        }
        assertEquals(text(R.string.login_registration_unexpected_error), noToken.snackbar().toString())
        // A page closed with no action shows nothing and leaves the flow on the email screen.
        val left = sso("bob@corp.com") { _, _, _ -> }
        assertNull(left.snackbar())
        assertEquals(R.id.masterPasswordEnterEmailScreen, left.entry().destination.id)
    }

    @Test
    fun backAsksAndOnlyAConfirmedLogoutEndsTheFlow() {
        // Back does not leave the flow at once. It opens the logout confirmation.
        val activity = start("ann@example.com").back()
        assertEquals(R.id.accountLogoutConfirmationScreen, activity.entry().destination.id)
        activity.click(R.id.account_logout_cancel_button)
        assertEquals(R.id.masterPasswordEnterEmailScreen, activity.entry().destination.id)
        assertFalse(activity.isFinishing)
        // Only confirming the logout finishes the activity, and it does so with result code 192.
        activity.back().click(R.id.account_logout_confirm_button)
        assertTrue(activity.isFinishing)
        assertEquals(192, shadowOf(activity).resultCode)
    }

    @Test
    fun screenProtectionSecuresTheWindowOnlyWhileTheScreenShows() {
        // Kotlin's infix "and" binds tighter than "!=", so this tests the FLAG_SECURE bit of the
        // window flags.
        fun Activity.secure() = window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        assertFalse(start("ann@example.com").secure())
        // commit() writes synchronously, so the next activity reads the setting.
        AppSettings.getInstance().preferences.edit().putBoolean(AppSettings.SCREEN_PROTECTION_ENABLED, true).commit()
        val activity = start("ann@example.com")
        assertTrue(activity.secure())
        activity.back()
        // Once back has moved to the confirmation screen, the flag is cleared again.
        assertFalse(activity.secure())
    }
}
