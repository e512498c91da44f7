/*
 * Binds the master-password email screen's layout: inflate builds the view tree, and the
 * constructor looks each bound view up once by id, so later reads do no searching.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R

/**
 * The private constructor leaves inflate as the only way in, so root is always this layout; a
 * missing id fails at construction, because each property is non-null.
 */
class MasterPasswordEnterEmailScreenBinding private constructor(val root: View) {
    val emailInputLayout: TextInputLayout = root.findViewById(R.id.email_input_layout)
    val emailEditText: EditText = root.findViewById(R.id.email_edit_text)
    val nextButton: Button = root.findViewById(R.id.master_password_next_button)
    val ssoButton: Button = root.findViewById(R.id.master_password_sso_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            MasterPasswordEnterEmailScreenBinding(
                inflater.inflateLayout(R.layout.master_password_enter_email_screen, container, attach)
            )
    }
}
