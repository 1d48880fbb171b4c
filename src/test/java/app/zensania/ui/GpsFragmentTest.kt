/*
 * Checks the GPS page in several states: the placeholders before any fix, a fix shown in the grid
 * system picked on the page, and an empty page without location permission. It also checks the
 * device angles from simulated sensors and the column count for each screen width. gpsPage starts
 * the main activity with or without permission, keeps it in main and binds the page found under
 * the tag f2. Fixes are fed through the shadow LocationManager, and sensor readings through the
 * shadow SensorManager's listeners.
 */
package app.zensania.ui

import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.Surface
import androidx.appcompat.app.AlertDialog
import app.zensania.grid.GridConverter
import app.zensania.system.GridSystem
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R
import com.ixdavo.zensania.app
import com.ixdavo.zensania.databinding.FragmentGpsBinding
import com.ixdavo.zensania.startMain
import com.ixdavo.zensania.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class GpsFragmentTest {
    private lateinit var main: MainActivity

    /**
     * Stores the activity in main so that gpsIcon and the view model can be reached later.
     */
    private fun gpsPage(permission: Boolean) = startMain(permission).get().also { main = it }.supportFragmentManager
        .findFragmentByTag("f2")!!.let { FragmentGpsBinding.bind(it.requireView()) }

    /**
     * Reads the drawable resource the bottom bar's GPS icon was created from, so it can be
     * compared with resource ids.
     */
    private fun gpsIcon() = shadowOf(main.bottomNavigation.menu.findItem(R.id.btm_nav_gps).icon).createdFromResId

    private fun feedFix() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5; longitude = -0.12; altitude = 1234.0; accuracy = 5f
            // Both the wall-clock time and the elapsed-realtime clock are set to now.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

    /**
     * The texts for accuracy, altitude and grid reference, in that order.
     */
    private fun FragmentGpsBinding.position() = listOf(gpsAccuracy, gpsAltitude, gpsGrids).map { it.text.toString() }

    @Test
    fun fixShowsInTheGridSystemChosenOnThePage() {
        val page = gpsPage(permission = true)
        assertEquals(listOf("\u2014", "\u2014", "\u2014"), page.position())
        assertEquals(1, page.gpsParent.columnCount)
        assertEquals(R.drawable.ic_gps_off, gpsIcon())
        feedFix()
        val place = LatLng(51.5, -0.12)
        waitFor { page.gpsAccuracy.text.toString() == "\u00b15 m" }
        // An altitude of 1234 m shows as 1.23 km, and an accuracy of 5 m shows with a plus-minus
        // sign. The reference stays in UTM until another system is picked.
        assertEquals(listOf("\u00b15 m", "1.23 km", GridConverter.convert(GridSystem.UTM, place).toString()), page.position())
        assertEquals(R.drawable.ic_gps_fixed, gpsIcon())

        // Tapping the reference opens a list dialog, and BNG is picked by using its ordinal as the
        // list position.
        page.gpsGrids.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, GridSystem.BNG.ordinal, 0)
        val bng = GridConverter.convert(GridSystem.BNG, place).toString()
        waitFor { page.gpsGrids.text.toString() == bng }
    }

    @Test
    fun noPermissionShowsPlaceholder() {
        val page = gpsPage(permission = false)
        feedFix()
        // The condition holds at once, so this call serves only for what waitFor does before it
        // checks.
        waitFor { true }
        assertEquals(listOf("\u2014", "\u2014", "\u2014"), page.position())
    }

    @Test
    fun sensorsShowAsAngles() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).apply { addSensor(accelerometer); addSensor(magnetometer) }
        val page = gpsPage(permission = false)
        fun send(sensor: Sensor, vararg values: Float) =
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor)
        // The accelerometer reading goes first. The angles appear only after the magnetometer
        // reading, with these accelerometer values still in use.
        send(accelerometer, -2f, 3f, 9f)
        Thread.sleep(110) // the page shows at most one reading per 100 ms
        send(magnetometer, 5f, 20f, -40f)
        waitFor { true }
        assertEquals(listOf("7°", "-18°", "+13°"), listOf(page.gpsAzimuth, page.gpsPitch, page.gpsRoll).map { it.text.toString() })
        // Upside down, the screen's axes are the device's, negated
        main.viewModel.rotationData.displayRotation = Surface.ROTATION_180
        Thread.sleep(110)
        // Only the magnetometer is sent again, and the earlier accelerometer values still apply.
        send(magnetometer, 5f, 20f, -40f)
        waitFor { true }
        // Compared with the first reading, the azimuth gains 180 (7 to 187), and pitch and roll
        // swap sign.
        assertEquals(listOf("187°", "+18°", "-13°"), listOf(page.gpsAzimuth, page.gpsPitch, page.gpsRoll).map { it.text.toString() })
    }

    @Test
    @Config(qualifiers = "w700dp-h400dp")
    fun wideScreenHasTwoColumns() {
        // With 700 dp of width the page has two columns, where the default screen gave one.
        assertEquals(2, gpsPage(permission = false).gpsParent.columnCount)
    }
}
