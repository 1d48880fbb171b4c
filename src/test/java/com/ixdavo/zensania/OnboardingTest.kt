/*
 * Checks the onboarding screen's done button: the tap sets the onboarding_complete preference,
 * finishes onboarding and starts the main activity.
 */
package com.ixdavo.zensania

import android.widget.Button
import androidx.preference.PreferenceManager
import com.ixdavo.zensania.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Test
    fun buttonStoresOnboardingCompleteAndOpensMain() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Each Robolectric test begins with empty preferences, so the flag reads false before the
        // tap.
        assertFalse(preferences.getBoolean("onboarding_complete", false))

        onboarding.findViewById<Button>(R.id.onboarding_done).performClick()
        assertTrue(preferences.getBoolean("onboarding_complete", false))
        assertTrue(onboarding.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
    }
}
