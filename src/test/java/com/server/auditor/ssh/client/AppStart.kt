/*
 * Starts one activity and prints the texts of its visible views. It asserts nothing, so it fails
 * only if resolving or starting the activity throws.
 */
package com.server.auditor.ssh.client

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric and prints the texts that its window shows:
 * `mvn -q test -Dtest=AppStart` starts the launcher activity; `-Dactivity=<class>` (full, or
 * relative to the app package as `.navigation.X`) with an optional `-Daction=<action>` starts
 * another activity of the manifest.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A leading dot is resolved against the package name. Without -Dactivity the launcher
        // intent is used, and !! throws if the manifest declares none.
        val intent = System.getProperty("activity")?.let {
            Intent().setClassName(context, if (it.startsWith(".")) context.packageName + it else it)
        } ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // An unset action keeps the intent's own: MAIN for the launcher intent, none for a named
        // class.
        intent.action = System.getProperty("action") ?: intent.action
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Idles the main looper so work posted during start-up has run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("Started ${activityClass.name}")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
