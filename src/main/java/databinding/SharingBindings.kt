/*
 * Binds the layouts of three sharing info screens. Each class looks its views up by id once, at
 * construction. Its companion inflate builds the layout through inflateLayout and adds it to the
 * container only when attach is true. @JvmStatic lets Java code call inflate on the class itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.server.auditor.ssh.client.R

/**
 * The constructor is public, so any view tree holding these ids can be wrapped; a missing id
 * throws at construction, as the properties are non-null.
 */
class FragmentShareCredentialsInfoBinding(val root: View) {
    val credentialsItemThreeText: TextView = root.findViewById(R.id.credentials_item_three_text)
    val actionButton: Button = root.findViewById(R.id.share_credentials_action_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) = FragmentShareCredentialsInfoBinding(
            inflater.inflateLayout(R.layout.fragment_share_credentials_info, container, attach)
        )
    }
}

class FragmentMultikeyInfoBinding(val root: View) {
    val useMultikeyText: TextView = root.findViewById(R.id.use_multikey_text)
    val shareButton: Button = root.findViewById(R.id.multikey_share_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentMultikeyInfoBinding(inflater.inflateLayout(R.layout.fragment_multikey_info, container, attach))
    }
}

class FragmentMultikeyUnavailableInfoBinding(val root: View) {
    val learnMoreButton: Button = root.findViewById(R.id.multikey_unavailable_learn_more_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) = FragmentMultikeyUnavailableInfoBinding(
            inflater.inflateLayout(R.layout.fragment_multikey_unavailable_info, container, attach)
        )
    }
}
