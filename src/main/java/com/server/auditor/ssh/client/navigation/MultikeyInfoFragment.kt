/*
 * Shows the multikey explanation screen of the credentials sharing flow and moves on from it.
 * initView fills the text and wires the share button to the presenter. startSharingProcess starts
 * sharing through a UseCaseHandler that reports back to this fragment through its listener
 * callbacks. Those callbacks navigate either to the multikey-unavailable screen or to the success
 * screen, and the success route carries this screen's navigation arguments forward.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import databinding.FragmentMultikeyInfoBinding
import com.server.auditor.ssh.client.presenters.sharing.UseMultikeyPresenter
import sharing.UseCaseHandler
import usecases.SharingUseCase
import views.MultikeyInfoView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import kotlinx.coroutines.Dispatchers

class MultikeyInfoFragment : MvpAppCompatFragment(), MultikeyInfoView, UseCaseHandler.Listener {

    /**
     * Navigation arguments for this screen; sharedID, snsDeviceToken and sharingRequest are passed
     * unchanged to the success screen.
     */
    private val viewModel: MultikeyInfoFragmentArgs by navArgs()

    private val presenter by moxyPresenter {
        UseMultikeyPresenter()
    }

    private var _binding: FragmentMultikeyInfoBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any other access throws
     * IllegalStateException.
     */
    private val binding: FragmentMultikeyInfoBinding
        get() = _binding ?: throw IllegalStateException()

    private val useCaseHandler: UseCaseHandler

    /**
     * Built at construction, before any view exists, with this fragment as the listener, so the
     * sharing use case's results come back to the onShow/onSkip callbacks below.
     */
    init {
        useCaseHandler = UseCaseHandler(
            SharingUseCase(
                App.getInstance().insensitiveKeyValueRepository,
                Dispatchers.Main
            ), this
        )
    }

    /**
     * Parses the HTML string resource into styled text, then shrinks the ssh substring to 90%
     * size; if that substring is absent, the text is returned unchanged.
     */
    private fun createUseMultikeyText(): SpannableStringBuilder {
        val useMultikeyDescription = SpannableStringBuilder(
            HtmlCompat.fromHtml(
                getString(R.string.credentials_sharing_use_multikey_item_4),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )

        useMultikeyDescription.applySpanToText(
            getString(R.string.credentials_sharing_use_multikey_item_4_ssh),
            RelativeSizeSpan(0.9f)
        )

        return useMultikeyDescription
    }

    /**
     * Applies every span in [what] to the first occurrence of [target], if it is present.
     */
    fun SpannableStringBuilder.applySpanToText(
        target: String,
        vararg what: Any
    ): SpannableStringBuilder {
        // indexOf finds only the first occurrence, so later repeats of target stay unstyled.
        val startTextHighlightingIndex =
            this.indexOf(target)
        if (startTextHighlightingIndex > -1) {
            // Example: target "SSH" found at index 10 gives the range 10 to 13 (end exclusive);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            val endTextHighlightingIndex = startTextHighlightingIndex + target.length
            for (item in what) {
                setSpan(
                    item, startTextHighlightingIndex, endTextHighlightingIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMultikeyInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun startSharingProcess() {
        // launchWhenStarted suspends the block until the lifecycle is at least STARTED, so sharing
        // does not begin while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            useCaseHandler.startSharing()
        }
    }

    override fun onShowPromotionScreen() {
        // Navigation is deferred the same way, so a callback arriving while stopped navigates only
        // after the fragment starts again.
        lifecycleScope.launchWhenStarted {
            val action = MultikeyInfoFragmentDirections.actionMultikeyInfoToMultikeyUnavailable()

            findNavController().navigate(action)
        }
    }

    override fun onSkipPromotionScreen() {
        lifecycleScope.launchWhenStarted {
            val action =
                MultikeyInfoFragmentDirections.actionMultikeyInfoToSuccessCredentialsSharing(
                    viewModel.sharedID,
                    viewModel.snsDeviceToken,
                    viewModel.sharingRequest
                )

            findNavController().navigate(action)
        }
    }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            // The toolbar title is set only when the host is CredentialsSharingActivity; other
            // hosts keep their own title.
            requireActivity().let {
                if (it is CredentialsSharingActivity) {
                    it.setToolbarTitle(getString(R.string.credentials_sharing_multikey_toolbar_title))
                }

                // Runs inside the started-state block, which keeps the binding access within the
                // view's lifetime.
                binding.useMultikeyText.text = createUseMultikeyText()

                binding.shareButton.setOnClickListener {
                    presenter.onShareClick()
                }
            }
        }
    }

    companion object
}
