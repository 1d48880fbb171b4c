/*
 * Converts a map position to a reference in each grid system, and parses typed references back, by
 * dispatching on GridSystem. UTM picks a zone and hemisphere, then projects through a transform
 * built once per EPSG code and kept in a shared cache. MGRS is derived from that UTM result,
 * Kertau and BNG project through fixed transforms, and QTH is plain arithmetic. project is the
 * shared range check that turns any position off the grid into null.
 */
package app.zensania.grid

import app.geo.grid.BritishGrid
import app.geo.grid.Coordinate
import app.geo.grid.CrsUtil
import app.geo.grid.KertauCrs
import app.geo.grid.MgrsTables
import app.geo.grid.UtmCoords
import app.geo.grid.parse.BngParser
import app.geo.grid.parse.DecimalParser
import app.geo.grid.parse.DegreesCoordinateParser
import app.geo.grid.parse.MgrsParser
import app.geo.grid.parse.QthParser
import app.geo.grid.parse.UtmCoordinateParser
import app.zensania.system.GridSystem
import com.google.android.gms.maps.model.LatLng
import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CoordinateTransform
import org.locationtech.proj4j.ProjCoordinate
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/** A place's reference in each grid system, and back. */
object GridConverter {
    /** The place in [system]; null where the system has no value for it. */
    fun convert(system: GridSystem, latLng: LatLng): Coordinate? = when (system) {
        GridSystem.UTM -> utm(latLng)
        GridSystem.MGRS -> mgrs(latLng)
        GridSystem.WGS_84 -> Coordinate.LatLngCoordinate(latLng)
        // Kertau values are accepted only inside a 1,000 km square, and the coordinate carries
        // neither a height nor text.
        GridSystem.KERTAU -> project(KertauCrs.wgs84ToKertauTransform, latLng, 1_000_000, 1_000_000)?.let { (e, n) ->
            Coordinate(latLng, e.toDouble(), n.toDouble(), Double.NaN, null)
        }
        GridSystem.BNG -> bng(latLng)
        GridSystem.QTH -> qth(latLng)
    }

    /** The place that [text] names in [system]; null when the text names none. */
    fun parse(system: GridSystem, text: String): Coordinate? = try {
        when (system) {
            GridSystem.UTM -> UtmCoordinateParser
            GridSystem.MGRS -> MgrsParser
            GridSystem.WGS_84 -> DegreesCoordinateParser
            GridSystem.KERTAU -> DecimalParser
            GridSystem.BNG -> BngParser
            GridSystem.QTH -> QthParser
        }.parse(text)
    } catch (e: IllegalArgumentException) {
        null // a zone or band out of range
    }

    /** Easting and northing in whole metres through [transform]; null outside [0, maxE) x [0, maxN). */
    private fun project(transform: CoordinateTransform, latLng: LatLng, maxE: Int, maxN: Int): Pair<Int, Int>? {
        val target = ProjCoordinate(0.0, 0.0)
        // proj4j takes x as longitude and y as latitude, the reverse of LatLng's order.
        transform.transform(ProjCoordinate(latLng.longitude, latLng.latitude), target)
        // The half-metre margin keeps the rounded value inside the range: with maxE 1,000,000, an
        // x of 999,999.6 would round to 1,000,000, so it is rejected here.
        if (!(target.x >= 0 && target.x < maxE - 0.5 && target.y >= 0 && target.y < maxN - 0.5)) return null
        return target.x.roundToInt() to target.y.roundToInt()
    }

    private fun utm(latLng: LatLng): Coordinate.UtmCoordinate? {
        // Outside 80°S to 84°N no zone is looked up and no transform is built.
        if (latLng.latitude < -80 || latLng.latitude > 84) return null
        val (zone, hemisphere) = UtmCoords.zoneAndHemisphere(latLng.latitude, latLng.longitude)
        val code = UtmCoords.epsgCode(zone, hemisphere)
        val transform = UtmCoords.epsgTransformCache.getOrPut(code) {
            BasicCoordinateTransform(CrsUtil.wgs84Crs, CrsUtil.crsFactory.createFromName("EPSG:$code"))
        }
        val (e, n) = project(transform, latLng, 10_000_000, 10_000_000) ?: return null
        return Coordinate.UtmCoordinate(latLng, zone, hemisphere, e.toDouble(), n.toDouble())
    }

    private fun mgrs(latLng: LatLng): Coordinate? {
        // The UTM check lets 84° itself through, and MGRS stops just below it.
        if (latLng.latitude >= 84) return null
        val utm = utm(latLng) ?: return null
        // Whole metres drive the letters. Easting 512,345 picks column index 4, with 100 km
        // columns counted from 100,000, and keeps 12,345. Northing 4,567,890 picks row 45 % 20 = 5
        // and keeps 67,890.
        val (zone, e, n) = Triple(utm.zone, utm.easting.toInt(), utm.northing.toInt())
        return Coordinate.MgrsCoordinate(
            latLng, zone, MgrsTables.getLatitudeBand(latLng.latitude),
            MgrsTables.eastingLetterSets[zone % 3][e / 100_000 - 1],
            MgrsTables.northingLetterSets[zone % 2][n / 100_000 % 20],
            (e % 100_000).toDouble(), (n % 100_000).toDouble()
        )
    }

    private fun bng(latLng: LatLng): Coordinate? {
        // Transverse Mercator folds the far side of the globe onto the grid.
        if (abs(latLng.longitude + 2) >= 90) return null
        val (e, n) = project(BritishGrid.wgs84ToBngTransform, latLng, 1_000_000, 1_500_000) ?: return null
        // The first letter names a 500 km square and the second a 100 km square inside it. For e
        // 530,000 and n 180,000 that is large [0][1] and small [1][0], with digits 30000 80000.
        val letters = "${BritishGrid.largeSquareLetters[n / 500_000][e / 500_000]}" +
            "${BritishGrid.squareLetters[n % 500_000 / 100_000][e % 500_000 / 100_000]}"
        return Coordinate(
            latLng, e.toDouble(), n.toDouble(), Double.NaN,
            String.format(Locale.US, "%s %05d %05d", letters, e % 100_000, n % 100_000)
        )
    }

    /** The locator's subsquare: 5' of longitude by 2.5' of latitude; fields 240 and squares 24 of them. */
    private fun qth(latLng: LatLng): Coordinate {
        val x = ((latLng.longitude + 180) * 12).toInt()
        // x counts 5' steps, 12 to a degree, and y counts 2.5' steps, 24 to a degree. Latitude 90
        // would give y 4320, one past the last row, so y is held at 4319.
        val y = minOf(((latLng.latitude + 90) * 24).toInt(), 4319)
        // Field letters step every 240 units (20° by 10°), square digits every 24 (2° by 1°), and
        // subsquare letters once per unit. Position 0, 0 gives x and y of 2160 and so JJ00aa.
        val text = "${'A' + x / 240}${'A' + y / 240}${x / 24 % 10}${y / 24 % 10}${'a' + x % 24}${'a' + y % 24}"
        return Coordinate(latLng, Double.NaN, Double.NaN, Double.NaN, text)
    }
}
