/*
 * A fragment with no layout, so its default onCreateView returns null.
 */
package login

import androidx.fragment.app.Fragment

class LoginScreen : Fragment()
