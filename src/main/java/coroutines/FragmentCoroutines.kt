/*
 * Launches coroutines in a fragment's lifecycleScope, which is cancelled when the fragment is
 * destroyed, not merely when its view is.
 */
package coroutines

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object FragmentCoroutines {
    /**
     * Runs the block on the main thread within the fragment's lifetime, at once when called there.
     */
    fun launch(fragment: Fragment, block: suspend CoroutineScope.() -> Unit) =
        fragment.lifecycleScope.launch(block = block)
}
