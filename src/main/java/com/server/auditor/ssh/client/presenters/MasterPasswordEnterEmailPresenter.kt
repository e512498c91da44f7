/*
 * Drives the enter-email screen. It keeps the typed email, checks its format before either
 * email-based server call, and runs each call in presenterScope behind a progress dialog. A
 * successful authenticate or token exchange moves on to the password screen, while a successful
 * sign-on URL request opens the web view, whose token or error code comes back through
 * onSsoTokenReceived or onSsoError. Failures are sorted by type into network, throttling,
 * enterprise or generic messages.
 */
package com.server.auditor.ssh.client.presenters

import android.util.Patterns
import android.webkit.WebViewClient
import com.server.auditor.ssh.client.R
import contracts.MasterPasswordEnterEmailView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import signin.AccountServer
import signin.SignInError
import ui.UiText
import java.io.IOException

class MasterPasswordEnterEmailPresenter(private var email: String) : MvpPresenter<MasterPasswordEnterEmailView>() {

    private val server = AccountServer.getInstance()

    override fun onFirstViewAttach() {
        viewState.initView()
        viewState.updateEmailField(email)
        viewState.showKeyboard()
    }

    fun onEmailChanged(email: String) {
        // Only stores the text; the format check waits for a button press, so typing shows no
        // error.
        this.email = email
    }

    fun onNextButtonClicked() = withValidEmail {
        request({ server.authenticate(email) }, viewState::navigateToMasterPasswordEnterPasswordScreen)
    }

    fun onSsoButtonClicked() = withValidEmail {
        request({ server.getSsoUrl(email) }, viewState::showEnterpriseSingleSignOnWebView)
    }

    /**
     * Not gated by withValidEmail, since the exchange uses only the token.
     */
    fun onSsoTokenReceived(token: String) =
        request({ server.exchangeSsoToken(token) }, viewState::navigateToMasterPasswordEnterPasswordScreen)

    /**
     * A null code is a sign-on that its user left, which shows nothing.
     */
    fun onSsoError(errorCode: Int?) {
        when (errorCode) {
            null -> Unit
            // Only the lookup, connect and timeout codes count as network failures; any other
            // code, ERROR_UNKNOWN included, shows the generic error.
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT ->
                viewState.showNetworkError()
            else -> viewState.showUnexpectedError()
        }
    }

    fun onBackPressed() = viewState.navigateToLogoutConfirmationScreen()

    fun onLogoutConfirmationResult(confirmed: Boolean) {
        if (confirmed) viewState.finishFlowWithLogoutResult()
    }

    private fun withValidEmail(action: () -> Unit) {
        val valid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        // A valid address passes null, which clears any earlier error.
        viewState.updateEmailInputFieldError(if (valid) null else UiText(R.string.master_password_invalid_email))
        if (valid) {
            viewState.hideKeyboard()
            action()
        }
    }

    private fun <T> request(call: suspend () -> T, onSuccess: (T) -> Unit) {
        // runCatching keeps a failed call from skipping hideProgressDialog, so the dialog is
        // hidden before navigation or an error message.
        presenterScope.launch {
            viewState.showProgressDialog()
            val result = runCatching { call() }
            viewState.hideProgressDialog()
            result.onSuccess(onSuccess).onFailure(::showError)
        }
    }

    private fun showError(error: Throwable) {
        // IOException is checked first, so any of its subclasses counts as a network error;
        // SignInError kinds not listed fall to the generic message, and Throttled hands over its
        // secondsLeft.
        when (error) {
            is IOException -> viewState.showNetworkError()
            is SignInError.Throttled -> viewState.showThrottlingError(error.secondsLeft)
            is SignInError.EnterpriseUserNotExist -> viewState.showEnterpriseUserNotExist()
            is SignInError.EnterpriseUserNotMigrated -> viewState.showEnterpriseUserNotMigrated()
            else -> viewState.showUnexpectedError()
        }
    }
}
