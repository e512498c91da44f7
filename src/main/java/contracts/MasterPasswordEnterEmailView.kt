/*
 * Lists the commands a presenter issues to the email-entry screen of the master-password flow.
 * Under Moxy, the AddToEndSingle commands (setup, email text, field error) stay in the view state
 * and are replayed to a re-created view, with only the latest of each kept. The OneExecution ones,
 * such as dialogs, keyboard, navigation and error messages, run once and are never replayed.
 */
package contracts

import com.server.auditor.ssh.client.models.account.AuthenticationModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import ui.UiText

interface MasterPasswordEnterEmailView : MvpView {
    @AddToEndSingle fun initView()
    @OneExecution fun showErrorSnackBar(errorMessage: String)
    @OneExecution fun showProgressDialog()
    @OneExecution fun hideProgressDialog()
    @OneExecution fun showKeyboard()
    @OneExecution fun hideKeyboard()
    @AddToEndSingle fun updateEmailField(email: String)
    @OneExecution fun finishFlowWithLogoutResult()
    @OneExecution fun navigateToLogoutConfirmationScreen()
    @OneExecution fun showEnterpriseSingleSignOnWebView(url: String)
    @OneExecution fun navigateToMasterPasswordEnterPasswordScreen(authenticationModel: AuthenticationModel)
    @OneExecution fun showThrottlingError(timeLeft: Int)
    @OneExecution fun showNetworkError()
    @OneExecution fun showUnexpectedError()
    @OneExecution fun showEnterpriseUserNotExist()
    @OneExecution fun showEnterpriseUserNotMigrated()
    @AddToEndSingle fun updateEmailInputFieldError(error: UiText?)
}
