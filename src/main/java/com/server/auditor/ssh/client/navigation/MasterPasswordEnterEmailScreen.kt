/*
 * Collects the account email for master-password sign-in, acting as a passive Moxy view for
 * MasterPasswordEnterEmailPresenter. Text changes, Next and SSO clicks and back presses go to the
 * presenter, which answers through the view-interface methods; each of those posts its UI work
 * through FragmentCoroutines.launch. Enterprise SSO runs in a separate activity through a result
 * launcher, whose token or error code goes back to the presenter. Logout confirmation runs in
 * another navigation destination, and its Boolean answer returns through the current back stack
 * entry's saved state. The view binding exists only between onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.navigation

import dialogs.AppAlertDialogBuilder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.NavArgsLazy

import databinding.MasterPasswordEnterEmailScreenBinding

import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppSettings
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.navigation.auth.EnterpriseSsoWebViewActivity
import com.server.auditor.ssh.client.presenters.MasterPasswordEnterEmailPresenter

import coroutines.FragmentCoroutines

import ui.UiText

import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

import contracts.MasterPasswordEnterEmailView

import androidx.navigation.fragment.NavHostFragment

import utils.KeyboardHelper
import utils.SnackbarHelper
import utils.TimeFormatter

class MasterPasswordEnterEmailScreen : MvpAppCompatFragment(), MasterPasswordEnterEmailView {

    private companion object {
        /**
         * Added in onCreateView only when screen protection is on, but cleared in onDestroyView
         * whatever the setting.
         */
        const val SCREEN_MODE = WindowManager.LayoutParams.FLAG_SECURE
    }

    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var binding: MasterPasswordEnterEmailScreenBinding? = null

    /**
     * Arguments are read on first access, and access throws if the fragment has no arguments
     * bundle.
     */
    private val navArgsDelegate = NavArgsLazy(MasterPasswordEnterEmailScreenArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * The presenter takes its starting email from the navigation arguments, so those arguments
     * must be present when the presenter is first created.
     */
    private val presenter by moxyPresenter {
        MasterPasswordEnterEmailPresenter(requireNavArgs().email)
    }
    /**
     * Built on the first show or hide call, which needs an attached context.
     */
    private val progressDialog by lazy {
        AppAlertDialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches the started state.
     */
    private val ssoLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // A missing result intent or missing extra yields an empty token, which is
                    // still passed on to the presenter.
                    val token = result.data?.getStringExtra("one_token") ?: ""
                    presenter.onSsoTokenReceived(token)
                }
                else -> {
                    // Any non-OK result, including a cancel, lands here. The code is null when no
                    // intent came back, and ERROR_UNKNOWN when the intent lacks the extra.
                    val errorCode =
                        result.data?.getIntExtra("web_client_error_result_code", WebViewClient.ERROR_UNKNOWN)
                    presenter.onSsoError(errorCode)
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so the presenter rather than the default back
        // handling decides what back does while the fragment is active.
        val callback = requireActivity().onBackPressedDispatcher
        onBackPressedCallback =
            callback.addCallback(this) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MasterPasswordEnterEmailScreenBinding.inflate(inflater, container, false)
        // Both calls come after inflation because they read the binding or the window.
        setupWindowInsets()
        setSecureFlagIfEnabled()
        return requireBinding().root
    }

    // Blocks screenshots and screen recording while the setting is on
    private fun setSecureFlagIfEnabled() {
        val features = AppSettings.getInstance()
        if (features.isScreenProtectionEnabled()) {
            requireActivity().window?.addFlags(SCREEN_MODE)
        }
    }

    override fun initView() {
        // The listeners and the logout observer are set up only when the presenter asks. The
        // observer needs viewLifecycleOwner, so the view must exist at that point.
        FragmentCoroutines.launch(this) {
            bindClickListeners()
            observeLogoutResultOnStart()
        }
    }

    override fun showErrorSnackBar(errorMessage: String) {
        FragmentCoroutines.launch(this) {
            // When the view is already gone, the message is dropped.
            view?.let { SnackbarHelper.make(requireContext(), it, errorMessage, Snackbar.LENGTH_LONG).show() }
        }
    }

    override fun showProgressDialog() {
        FragmentCoroutines.launch(this) {
            // The isShowing check keeps repeated calls from showing the dialog twice.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    override fun hideProgressDialog() {
        FragmentCoroutines.launch(this) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    override fun showKeyboard() {
        FragmentCoroutines.launch(this) {
            KeyboardHelper.showKeyboard(requireBinding().emailEditText)
        }
    }

    override fun hideKeyboard() {
        FragmentCoroutines.launch(this) {
            KeyboardHelper.hideKeyboard(requireBinding().emailEditText)
        }
    }

    override fun updateEmailField(email: String) {
        FragmentCoroutines.launch(this) {
            requireBinding().emailEditText.setText(email)
        }
    }

    override fun finishFlowWithLogoutResult() {
        FragmentCoroutines.launch(this) {
            requireActivity().apply {
                // Finishes the hosting activity and hands result code 192 back to its caller.
                setResult(192)
                finish()
            }
        }
    }

    override fun navigateToLogoutConfirmationScreen() {
        FragmentCoroutines.launch(this) {
            // The confirmation answer comes back through the saved-state key watched in
            // observeLogoutResult.
            MasterPasswordEnterEmailScreenDirections.actionMasterPasswordEnterEmailScreenToAccountLogoutFlow()
                .also(NavHostFragment.findNavController(this@MasterPasswordEnterEmailScreen)::navigate)
        }
    }

    override fun showEnterpriseSingleSignOnWebView(url: String) {
        FragmentCoroutines.launch(this) {
            // The SSO activity gets the URL in the "auth_url" extra, and its outcome arrives in
            // the ssoLauncher callback.
            Intent(requireActivity(), EnterpriseSsoWebViewActivity::class.java)
                .also { it.putExtra("auth_url", url) }
                .let(ssoLauncher::launch)
        }
    }

    override fun navigateToMasterPasswordEnterPasswordScreen(authenticationModel: AuthenticationModel) {
        FragmentCoroutines.launch(this) {
            MasterPasswordEnterEmailScreenDirections
                .actionMasterPasswordEnterEmailScreenToMasterPasswordEnterPasswordScreen(authenticationModel)
                .also(NavHostFragment.findNavController(this@MasterPasswordEnterEmailScreen)::navigate)
        }
    }

    override fun showThrottlingError(timeLeft: Int) {
        FragmentCoroutines.launch(this) {
            val remainingTime = TimeFormatter.formatMinutesSeconds(timeLeft)
            // The formatted remaining time fills the placeholder in the throttling message.
            // Showing it then goes through showErrorSnackBar, which posts once more.
            val message = getString(R.string.new_crypto_migration_security_token_throttled_mm_ss, remainingTime)
            showErrorSnackBar(message)
        }
    }

    override fun showNetworkError() {
        FragmentCoroutines.launch(this) {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun showUnexpectedError() {
        FragmentCoroutines.launch(this) {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showEnterpriseUserNotExist() {
        FragmentCoroutines.launch(this) {
            showErrorSnackBar(getString(R.string.enterprise_user_not_exist))
        }
    }

    override fun showEnterpriseUserNotMigrated() {
        FragmentCoroutines.launch(this) {
            showErrorSnackBar(getString(R.string.enterprise_user_not_migrated))
        }
    }

    override fun updateEmailInputFieldError(error: UiText?) {
        FragmentCoroutines.launch(this) {
            // A null error clears any error text shown on the input layout.
            requireBinding().emailInputLayout.error = error?.asString(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag regardless of the current setting, so a flag added earlier is removed
        // even if the setting changed meanwhile.
        clearSecureFlag()
        hideProgressDialog()
        // After this, any view call that reaches requireBinding throws until a new view is
        // created.
        binding = null
    }

    override fun onDetach() {
        // Unregisters the back handler added in onAttach, so a detached fragment no longer
        // intercepts back presses.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding().root) { view, insets ->
            applyInsetPadding(view, insets)
        }
    }

    // Pads the root so content stays clear of the top and bottom system bars
    private fun applyInsetPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Only the top and bottom padding are replaced. The insets are returned unconsumed, so
        // child views can still react to them.
        view.setPadding(view.paddingLeft, topInset, view.paddingRight, bottomInset)
        return insets
    }

    private fun clearSecureFlag() {
        requireActivity().window?.clearFlags(SCREEN_MODE)
    }

    private fun bindClickListeners() {
        with(requireBinding()) {
            nextButton.setOnClickListener(::onNextClicked)
            ssoButton.setOnClickListener(::onSsoClicked)
            // Fires on every edit, including text set programmatically by updateEmailField, so the
            // presenter also sees those values.
            emailEditText.doAfterTextChanged { presenter.onEmailChanged(it.toString()) }
        }
    }

    private fun onNextClicked(view: View) {
        presenter.onNextButtonClicked()
    }

    private fun onSsoClicked(view: View) {
        presenter.onSsoButtonClicked()
    }

    private fun observeLogoutResultOnStart() {
        observeLogoutResult()
    }

    // Delivers the logout confirmation result to the presenter, then clears it
    private fun observeLogoutResult() {
        NavHostFragment.findNavController(this)
            .currentBackStackEntry
            ?.savedStateHandle
            ?.let { savedStateHandle ->
                savedStateHandle
                    .getLiveData<Boolean>("CONFIRM_LOGOUT_SCREEN_RESULT_KEY")
                    .observe(viewLifecycleOwner) { result ->
                        presenter.onLogoutConfirmationResult(result)
                        // LiveData hands its latest value to each new observer. Removing the key
                        // stops a recreated view from delivering the same result to the presenter
                        // again.
                        savedStateHandle.remove<Boolean>("CONFIRM_LOGOUT_SCREEN_RESULT_KEY")
                    }
            }
    }

    /**
     * Throws through the delegate if the fragment has no arguments.
     */
    private fun requireNavArgs() = navArgsDelegate.value

    /**
     * Throws when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding ?: throw IllegalStateException()
}
