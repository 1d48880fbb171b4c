/*
 * Launches the main activity from a launcher intent and follows the chain of activities that
 * finish and start another. It then prints the activity that is left: its class and title, its
 * bottom bar and current page when it is the main activity, and every visible text. The system
 * property is read before the launch, so the onboarding flag, when wanted, is already stored when
 * the first activity reads it.
 */
package com.ixdavo.zensania

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): does the host's part only. It launches MainActivity as the launcher
 * would, follows any activity it starts in its place, and prints what the screen shows.
 * `-Dstart.onboarded=true` starts as after onboarding was completed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        if (System.getProperty("start.onboarded") == "true") {
            // commit writes synchronously, so the flag is stored before the activity is built.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarding_complete", true).commit()
        }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // Each pass skips started intents that have no component and stops when the finishing
        // activity started none that has one.
        while (activity.isFinishing) {
            val next = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null } ?: break
            // The next activity is built with the intent it was started with, so the extras of
            // that intent reach it.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        println("Activity: ${activity.javaClass.name}\nTitle: ${activity.title}")
        if (activity is MainActivity) {
            val menu = activity.bottomNavigation.menu
            // The checked tab is printed in brackets.
            println("Bottom bar: " + (0 until menu.size()).joinToString { menu.getItem(it).run { if (isChecked) "[$title]" else "$title" } })
            println("Page shown: ${activity.viewPager.currentItem} ${activity.pagerAdapter.fragment(activity.viewPager.currentItem)?.javaClass?.simpleName}")
        }
        // For the main activity only the current page's view is printed. The whole window is used
        // when there is no such fragment or the activity is another one.
        println("Texts on screen:")
        printTexts((activity as? MainActivity)?.run { pagerAdapter.fragment(viewPager.currentItem)?.view } ?: activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
