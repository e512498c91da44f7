/*
 * Shows an informational screen before credential sharing and hands the user's confirmation to a
 * Moxy presenter. The presenter side drives the screen through two view callbacks: initView
 * prepares the toolbar, text and button, and startSharingProcess moves on to the processing
 * destination. The navigation arguments received here are passed on unchanged, and the view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.sharing.ShareCredentialsPresenter
import databinding.FragmentShareCredentialsInfoBinding
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import views.ShareCredentialsView

class ShareCredentialsInfoFragment : MvpAppCompatFragment(), ShareCredentialsView {

    /**
     * These navigation arguments are forwarded as-is in startSharingProcess.
     */
    private val viewModel: ShareCredentialsInfoFragmentArgs by navArgs()

    /**
     * The getter throws IllegalStateException whenever the field is null, so any use before
     * onCreateView or after onDestroyView fails.
     */
    private var binding: FragmentShareCredentialsInfoBinding? = null
        get() = if (field != null) field else throw IllegalStateException()

    private val presenter by moxyPresenter { ShareCredentialsPresenter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShareCredentialsInfoBinding.inflate(
            inflater,
            container,
            false
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the destroyed view hierarchy from being held past the view's
        // lifetime.
        binding = null
    }

    override fun startSharingProcess() {
        // Navigation is deferred until the lifecycle reaches at least STARTED.
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                ShareCredentialsInfoFragmentDirections.actionShareCredentialsInfoFragmentToProcessCredentialsSharing(
                    viewModel.resourceReferenceAndTypeArray,
                    viewModel.purpose,
                    viewModel.isDirectSharing
                )
            )
        }
    }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            requireActivity().apply {
                // The toolbar title is only set when the host is CredentialsSharingActivity; other
                // hosts keep their title.
                if (this is CredentialsSharingActivity) {
                    setToolbarTitle(this@ShareCredentialsInfoFragment.getString(R.string.credentials_sharing_share_toolbar_title))
                }
            }
            // The string resource contains HTML markup, which legacy mode turns into styled text.
            binding!!.credentialsItemThreeText.text =
                HtmlCompat.fromHtml(
                    getString(R.string.credentials_sharing_share_credentials_item_3),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            binding!!.actionButton.setOnClickListener { presenter.onActionClick() }
        }
    }
}
