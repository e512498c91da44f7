// Stand-in for the billing screens that the flow graphs start at (an introductory offer, a
// subscription grace period), which are not rebuilt: it shows the destination's title and a close
// button that ends the activity. It offers, buys and unlocks nothing.
package billing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R

class BillingScreenStandIn : Fragment(R.layout.billing_stand_in) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.billing_stand_in_title).text =
            findNavController().currentDestination?.label
        view.findViewById<View>(R.id.billing_stand_in_close).setOnClickListener {
            requireActivity().finish()
        }
    }
}
