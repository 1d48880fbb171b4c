/*
 * Checks that a launch of the main activity without onboarding finishes and starts onboarding, and
 * that the activity from startMain stays open on the map page with its four tabs in order.
 */
package com.ixdavo.zensania

import com.ixdavo.zensania.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartShowsOnboardingThenLaterStartsShowTheMapPage() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(first.isFinishing)
        // Drains every intent the first activity started and looks for onboarding among their
        // class names.
        val started = generateSequence { shadowOf(first).nextStartedActivity }.map { it.component?.className }
        assertTrue(OnboardingActivity::class.java.name in started.toList())

        val main = startMain().get()
        // The map fragment must exist before the title and the selected tab are read.
        waitFor { main.pagerAdapter.fragment(0) != null }
        assertEquals(false, main.isFinishing)
        assertEquals("Map", main.title)
        assertEquals(R.id.btm_nav_map, main.bottomNavigation.selectedItemId)
        assertEquals(listOf("Map", "Pins", "GPS", "Ruler"),
            (0 until 4).map { main.bottomNavigation.menu.getItem(it).title.toString() })
    }
}
