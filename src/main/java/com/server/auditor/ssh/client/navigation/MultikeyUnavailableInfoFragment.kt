/*
 * Shows the screen explaining that multikey is unavailable. initView sets the toolbar title and
 * routes Learn more clicks to the presenter. showLearnMoreScreen opens the learn-more link from a
 * string resource in whatever app handles an ACTION_VIEW intent.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import databinding.FragmentMultikeyUnavailableInfoBinding
import com.server.auditor.ssh.client.presenters.sharing.MultikeyUnavailablePresenter
import views.MultikeyUnavailableInfoView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class MultikeyUnavailableInfoFragment : MvpAppCompatFragment(), MultikeyUnavailableInfoView {

    private val presenter by moxyPresenter {
        MultikeyUnavailablePresenter()
    }

    private var _binding: FragmentMultikeyUnavailableInfoBinding? = null

    private val binding: FragmentMultikeyUnavailableInfoBinding
        get() = _binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMultikeyUnavailableInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding when the view is destroyed, matching its creation in onCreateView.
        _binding = null
    }

    override fun showLearnMoreScreen() {
        // Waits until the fragment is at least STARTED before launching the external activity.
        lifecycleScope.launchWhenStarted {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(getString(R.string.credentials_sharing_link_learn_more_multikey))
            startActivity(intent)
        }
    }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            requireActivity().let {
                // The title is set only when the host is CredentialsSharingActivity.
                if (it is CredentialsSharingActivity) {
                    it.setToolbarTitle(
                        getString(R.string.credentials_sharing_multikey_unavailable_toolbar_title)
                    )
                }

                binding.learnMoreButton.setOnClickListener {
                    presenter.onLearnMoreClick()
                }
            }
        }
    }
}
