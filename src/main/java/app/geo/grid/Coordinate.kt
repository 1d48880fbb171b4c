package app.geo.grid

import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A place and its reference in one grid system. [toString] is the reference as that system's
 * parser reads it back: [text] when given, else 6-digit easting and northing (Kertau).
 */
open class Coordinate(
    val latLng: LatLng,
    val easting: Double,
    val northing: Double,
    val altitude: Double,
    private val text: String?
) {
    override fun toString() = text ?: digits("%06d %06d", easting, northing)

    /** Degrees with hemisphere letters, in the default locale as DegreesCoordinateParser reads them. */
    class LatLngCoordinate(latLng: LatLng) : Coordinate(
        latLng, latLng.longitude, latLng.latitude, Double.NaN, String.format(
            "%.6f° %s %.6f° %s", abs(latLng.latitude), if (latLng.latitude < 0) 'S' else 'N',
            abs(latLng.longitude), if (latLng.longitude < 0) 'W' else 'E'
        )
    )

    internal class UtmCoordinate(
        latLng: LatLng, val zone: Int, hemisphere: UtmCoords.Hemisphere, easting: Double, northing: Double
    ) : Coordinate(latLng, easting, northing, Double.NaN, "$zone$hemisphere " + digits("%07d %07d", easting, northing))

    /** [easting] and [northing] lie within the 100 km square. */
    class MgrsCoordinate(
        latLng: LatLng, zone: Int, band: Char, eastingLetter: Char, northingLetter: Char, easting: Double, northing: Double
    ) : Coordinate(
        latLng, easting, northing, Double.NaN,
        "$zone$band $eastingLetter$northingLetter " + digits("%05d %05d", easting, northing)
    )
}

private fun digits(format: String, easting: Double, northing: Double) =
    String.format(Locale.US, format, easting.roundToInt(), northing.roundToInt())
