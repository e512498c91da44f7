/*
 * A fragment that inflates the home_screen layout through its constructor and has no logic.
 */
package home

import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R

class HomeScreen : Fragment(R.layout.home_screen)
