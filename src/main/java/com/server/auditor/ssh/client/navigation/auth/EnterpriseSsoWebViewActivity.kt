/*
 * Loads a sign-on page in a WebView created in code and watches every navigation through an inner
 * client. The one navigation to CALLBACK_URL ends the activity with either a token or an error
 * code, other navigations load normally, and any failed load ends it with that load's error code.
 */
package com.server.auditor.ssh.client.navigation.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the enterprise sign-on page of the `auth_url` extra. When the page goes to CALLBACK_URL
 * with a `token`, it finishes with RESULT_OK and the token as `one_token`; a page that fails to
 * load, or a callback without a token, finishes it with `web_client_error_result_code`.
 */
class EnterpriseSsoWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = SsoClient()
        setContentView(webView)
        // Without the auth_url extra nothing is loaded and the page stays blank.
        intent.getStringExtra("auth_url")?.let(webView::loadUrl)
    }

    /**
     * RESULT_CANCELED with a code lets the caller tell a load or callback failure from a back
     * press, which finishes with no data.
     */
    private fun finishWithError(errorCode: Int) {
        setResult(RESULT_CANCELED, Intent().putExtra("web_client_error_result_code", errorCode))
        finish()
    }

    private inner class SsoClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the WebView load every other URL itself; returning true below
            // stops it from trying to load the custom-scheme callback.
            if (!url.startsWith(CALLBACK_URL)) return false
            val token = Uri.parse(url).getQueryParameter("token")
            if (token == null) {
                // Resolves to WebViewClient.ERROR_UNKNOWN, so it shares the code range that
                // onReceivedError reports.
                finishWithError(ERROR_UNKNOWN)
            } else {
                setResult(RESULT_OK, Intent().putExtra("one_token", token))
                finish()
            }
            return true
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            finishWithError(errorCode)
        }
    }

    companion object {
        const val CALLBACK_URL = "com.server.auditor.ssh.client://sso-callback"
    }
}
