/*
 * Runs a full screen navigation flow in its own activity and reports when it starts and ends
 * through callbacks from the caller. startFlow checks the caller's condition and runs the start
 * callback. It then launches the activity with the flow's action string and a parcelable wrapping
 * the destroy callback. onCreate reads that wrapper back from the extras, chooses the navigation
 * graph from the action, and hands the same extras to the graph. onDestroy runs the wrapped
 * callback.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R
import java.io.Serializable

// Hosts a full screen navigation flow chosen by the intent action and invokes
// the callback passed in the intent extras when the activity is destroyed, other than to be
// recreated for a configuration change.
class NavigationFinishHandlerActivity : TermiusBasicActivity() {

    private var destroyAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the requested orientation is already set when the
        // base activity initialises.
        lockOrientation()
        super.onCreate(savedInstanceState)
        // Content is laid out edge to edge, behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false)
        setContentView(R.layout.navigation_router_activity)
        val action = intent.action
        val args = intent.extras
        // On API 33 and above the typed getParcelable is used, and on older versions the
        // deprecated untyped form. The result is null when the extras or the key are absent, and
        // onDestroy then invokes nothing.
        destroyAction = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    args?.getParcelable(
                        ACTIVITY_DESTROY_KEY,
                        ActivityDestroyActionListener::class.java
                    )
                else
                    @Suppress("DEPRECATION")
                    args?.getParcelable<ActivityDestroyActionListener>(ACTIVITY_DESTROY_KEY)
                )?.destroyAction

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.main_navigation_container)
            as NavHostFragment

        val navController = navHostFragment.navController
        // The whole extras bundle, listener entry included, becomes the graph's start arguments.
        // Any action other than the introductory offer throws IllegalArgumentException, so an
        // intent built by startFlow is the expected way in.
        navController.setGraph(
            when (action) {
                INTRODUCTORY_OFFER_FLOW -> navController.navInflater.inflate(
                    R.navigation.introductory_offer_flow
                )

                else -> throw IllegalArgumentException()
            }, args
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after the platform teardown has finished, and not when a configuration change
        // destroys this instance only to recreate it.
        if (!isChangingConfigurations) destroyAction?.invoke()
    }

    private fun lockOrientation() {
        // When isTablet is false the screen is fixed to portrait. Tablets get UNSPECIFIED, which
        // leaves the orientation to the system.
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Each flow object carries the intent action string that onCreate matches to pick a graph.
     */
    sealed class NavigationFlow(
        val action: String
    ) {
        object IntroductoryOfferFlow : NavigationFlow(INTRODUCTORY_OFFER_FLOW)
    }

    companion object {

        private const val ACTIVITY_DESTROY_KEY = "ACTIVITY_DESTROY_LISTENER"
        private const val INTRODUCTORY_OFFER_FLOW = "INTRODUCTORY_OFFER_FLOW"

        /**
         * If startFlowCondition returns false, neither callback runs and no activity starts.
         * Otherwise onActivityStarted runs before startActivity is called.
         */
        fun startFlow(
            context: Context,
            flow: NavigationFlow,
            startFlowCondition: () -> Boolean,
            onActivityStarted: () -> Unit,
            onActivityDestroyed: () -> Unit,
        ) {
            if (!startFlowCondition()) {
                return
            }
            onActivityStarted()
            context.startActivity(Intent(
                context,
                NavigationFinishHandlerActivity::class.java
            ).apply {
                action = flow.action
                // The destroy callback is wrapped so it can travel in the intent extras.
                putExtra(ACTIVITY_DESTROY_KEY, ActivityDestroyActionListener(onActivityDestroyed))
            })
        }

        // Carries the destroy callback through the intent as a serialized lambda.
        private class ActivityDestroyActionListener(
            val destroyAction: () -> Unit
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The lambda is written as a Serializable, and createFromParcel reads it back in
                // the same form.
                parcel.writeSerializable(destroyAction as Serializable)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ActivityDestroyActionListener> {
                    override fun createFromParcel(parcel: Parcel): ActivityDestroyActionListener {
                        @Suppress("UNCHECKED_CAST")
                        return ActivityDestroyActionListener(
                            parcel.readSerializable() as () -> Unit
                        )
                    }

                    override fun newArray(size: Int): Array<ActivityDestroyActionListener?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
