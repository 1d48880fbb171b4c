/*
 * Checks the main activity's shell: the four pages with their tabs, titles and swipe setting, and
 * the long-press feedback on tabs. It also checks the back key in polyline mode, the location
 * permission request, the display rotation passed on by sensor events, the view-model events that
 * move the pager, and the action mode that follows the selection. main is started once per test on
 * first use and waits until the pager has created its fourth fragment, so every page can be
 * reached. vm is that activity's view model.
 */
package com.ixdavo.zensania

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.HapticFeedbackConstants
import android.view.Surface
import android.view.View
import app.main.ui.map.MapFragment
import app.main.ui.ruler.RulerFragment
import app.pins.adapter.SavedFragment
import app.zensania.ui.GpsFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Waiting for the fragment at position 3 means all four pages exist before a test reads them.
     */
    private val main by lazy { startMain().get().also { a -> waitFor { a.pagerAdapter.fragment(3) != null } } }
    private val vm by lazy { main.viewModel }

    @Test
    fun pagesTabsAndSwipes() {
        assertEquals(listOf(MapFragment::class, SavedFragment::class, GpsFragment::class, RulerFragment::class),
            (0..3).map { main.pagerAdapter.fragment(it)!!::class })
        // Swiping is off at start, and it is on once the ruler page shows below.
        assertFalse(main.viewPager.isUserInputEnabled)
        // Choosing a tab moves the pager and moving the pager selects the tab, so both directions
        // are checked.
        main.bottomNavigation.selectedItemId = R.id.btm_nav_gps
        waitFor { main.viewPager.currentItem == 2 }
        assertEquals("GPS", main.title)
        main.viewPager.currentItem = 3
        waitFor { main.bottomNavigation.selectedItemId == R.id.btm_nav_ruler }
        assertEquals("Ruler", main.title)
        assertTrue(main.viewPager.isUserInputEnabled)
    }

    @Test
    fun longPressOnATabGivesFeedbackAndItsTitle() {
        val tab = main.findViewById<View>(R.id.btm_nav_saved)
        tab.performLongClick()
        // A long press on a tab gives long-press haptic feedback and a toast with the tab's title.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(tab).lastHapticFeedbackPerformed())
        assertEquals("Pins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backInPolylineModeReturnsToTheMapThenEndsTheMode() {
        vm.isInPolylineMode.value = true
        // Polyline mode hides the bottom bar and shows its own title.
        assertEquals(View.GONE, main.bottomNavigation.visibility)
        assertEquals(main.getString(R.string.polyline_mode), main.title)
        main.viewPager.currentItem = 2
        // The first back from another page only returns to the map and keeps the mode on.
        main.onBackPressed()
        waitFor { main.viewPager.currentItem == 0 }
        assertEquals(true, vm.isInPolylineMode.value)
        // A second back ends the mode and restores the bar and the map's title. Only a third back
        // finishes the activity.
        main.onBackPressed()
        waitFor { vm.isInPolylineMode.value == false }
        assertEquals(View.VISIBLE, main.bottomNavigation.visibility)
        assertEquals("Map", main.title)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun locationPermissionIsAskedAndAGrantRecreates() {
        // Starting the activity asks for fine location and for no other permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
            shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Granting the permission makes the activity recreate itself, which destroys this
        // instance.
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { main.isDestroyed }
    }

    @Test
    fun displayRotationReachesTheRotationData() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val controller = startMain()
        val vm = controller.get().viewModel
        // The rotation is set on the display only. The test expects the sensor event below to
        // carry it into the view model.
        shadowOf(controller.get().display).setRotation(Surface.ROTATION_90)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.8f, 0f, 0f)).build())
        assertEquals(Surface.ROTATION_90, vm.rotation)
        assertEquals(Surface.ROTATION_90, vm.rotationData.displayRotation)
        // Destroyed, the activity leaves no sensor listener behind
        controller.pause().stop().destroy()
        assertEquals(emptyList<Any>(), shadowOf(sensors).listeners)
    }

    @Test
    fun observersShowTheirPages() {
        // Each pulsed event must move the pager to its page: pins for both the pins and the chains
        // event, the ruler page for the ruler event, and the map for ruler mode.
        for ((event, page) in listOf(vm.navigateToPinsEvent to 1, vm.rulerEvent to 3, vm.chainsNavigationEvent to 1, vm.rulerModeEvent to 0)) {
            vm.pulse(event)
            waitFor { main.viewPager.currentItem == page }
        }
        vm.pageRequest.value = 2
        waitFor { main.viewPager.currentItem == 2 }
        // Setting a map location brings the pager back to the map page.
        vm.mapLocation.value = LatLng(1.0, 2.0)
        waitFor { main.viewPager.currentItem == 0 }
        // Both stored lists become non-null while the activity runs.
        waitFor { vm.allPins.value != null && vm.allChains.value != null }
    }

    @Test
    fun selectionStartsAndEndsTheActionMode() {
        // Ids are toggled directly on the view model. A positive and a negative id can be selected
        // together and are kept in toggle order.
        vm.toggleSelection(5)
        assertNotNull(main.actionMode)
        vm.toggleSelection(-2)
        assertEquals(listOf(5L, -2L), vm.selectedIds)
        vm.toggleSelection(5)
        vm.toggleSelection(-2)
        // Toggling both ids off empties the selection and ends the action mode.
        assertNull(main.actionMode)
        vm.toggleSelection(7)
        // Finishing the action mode from outside clears the selection as well.
        main.actionMode!!.finish()
        assertEquals(emptyList<Long>(), vm.selectedIds)
        assertNull(main.actionMode)
    }
}
