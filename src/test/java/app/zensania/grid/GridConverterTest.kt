/*
 * Checks GridConverter for each grid system. Converting a place and parsing the text back must
 * land within a metre, a few known places must give fixed texts, and malformed texts or places
 * outside a system's area must give null. roundTrip measures the error with
 * Location.distanceBetween. Its failure message carries the system, the place, the text and the
 * parsed result, so a failing case can be found from the message alone.
 */
package app.zensania.grid

import android.location.Location
import app.geo.grid.parse.MgrsParser
import app.geo.grid.CrsUtil.parseNumericGrid
import app.zensania.system.GridSystem
import app.zensania.system.GridSystem.BNG
import app.zensania.system.GridSystem.KERTAU
import app.zensania.system.GridSystem.MGRS
import app.zensania.system.GridSystem.QTH
import app.zensania.system.GridSystem.UTM
import app.zensania.system.GridSystem.WGS_84
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridConverterTest {
    /** Each place to text and back to within a metre. */
    private fun roundTrip(system: GridSystem, vararg places: Pair<Double, Double>) = places.forEach { (lat, lng) ->
        val text = GridConverter.convert(system, LatLng(lat, lng)).toString()
        // Parsing a text that convert has just produced must succeed. A null here fails the test
        // at once.
        val back = GridConverter.parse(system, text)!!.latLng
        // distanceBetween writes into the array, and its first element is the distance in metres.
        val metres = FloatArray(1).also { Location.distanceBetween(lat, lng, back.latitude, back.longitude, it) }[0]
        assertTrue("$system $lat,$lng -> $text -> $back", metres < 1)
    }

    @Test
    fun convertsAndParsesBack() {
        // The last place of each lies near the system's edge.
        roundTrip(UTM, 51.5 to -0.12, -33.86 to 151.21, 0.0 to 0.0, 83.99 to 5.999)
        roundTrip(MGRS, 51.5 to -0.12, -33.86 to 151.21, 8.1 to -77.0, -79.99 to -179.99)
        roundTrip(WGS_84, 51.5 to -0.12, -33.86 to 151.21, -89.99 to 179.99)
        roundTrip(KERTAU, 3.14 to 101.69, 5.41 to 100.33, 1.27 to 103.85)
        roundTrip(BNG, 51.5 to -0.12, 57.48 to -4.22, 49.9 to -6.3, 60.8 to -0.8)
        // QTH: centres of subsquares, 5' by 2.5'
        roundTrip(QTH, 52.5208333 to 13.375, -89.9791667 to -179.9583333, 89.9791667 to 179.9583333)
        // Berlin, the Washington Monument, Caister water tower
        assertEquals("JO62qm", GridConverter.convert(QTH, LatLng(52.52, 13.405)).toString())
        // Each fixed text is the full reference for its place: a six-character locator for QTH,
        // and five-digit eastings and northings for MGRS and BNG.
        assertEquals("18S UJ 23478 06483", GridConverter.convert(MGRS, LatLng(38.8895, -77.0353)).toString())
        assertEquals("TG 51539 13138", GridConverter.convert(BNG, LatLng(52.65757, 1.717922)).toString())
    }

    @Test
    fun refusesWhatNamesNoPlace() {
        // Every text here must parse to null. They include empty strings, wrong digit counts or
        // splits, letters the system does not use, zones 0 and 61, and trailing or missing parts.
        mapOf(
            UTM to listOf("", "31 0500000 5000000", "31N 050000 500000 1", "0N 0500000 5000000", "61S 0500000 5000000", "31N abc"),
            MGRS to listOf("", "30U XC 1234 567", "30I XC 12 34", "30U IC 12 34", "30U XZ 12 34", "0U XC 12 34", "61U CA 12 34", "30N XC 12 34"),
            WGS_84 to listOf("", "north", "51.5 N", "51.5 X 0.1 E", "51.5; 0.1", ". N , E"),
            KERTAU to listOf("", "123456", "12a456 123456", "1 2 3", "99999999999 1"),
            BNG to listOf("", "TQ 123 45", "IQ 12 34", "TI 12 34", "AB 12 34", "TQ"),
            QTH to listOf("", "JO62", "SO62qm", "JO62qy", "JO6Aqm", "JO62qm1")
        ).forEach { (system, texts) -> texts.forEach { assertNull("$system '$it'", GridConverter.parse(system, it)) } }
        // A polar band letter, and digits left empty, name no place in the parsers themselves
        assertNull(MgrsParser.parse("30Z VE 12 34"))
        // An empty digit string with 5 as the second argument returns null rather than throwing.
        assertNull(parseNumericGrid("", 5))
        // No value for the place: beyond UTM's and MGRS's latitudes, outside the British and Malayan grids
        assertNull(GridConverter.convert(UTM, LatLng(84.5, 0.0)))
        assertNull(GridConverter.convert(MGRS, LatLng(-80.5, 0.0)))
        assertNull(GridConverter.convert(BNG, LatLng(48.85, 2.35)))
        assertNull(GridConverter.convert(KERTAU, LatLng(51.5, -0.12)))
        // A place far outside Britain is refused as well as the one just across the Channel.
        assertNull(GridConverter.convert(BNG, LatLng(63.3, 150.7)))
    }
}
