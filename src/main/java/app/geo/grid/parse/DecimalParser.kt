/*
 * Reads two digit-only fields, separated by commas, semicolons or whitespace, as a Kertau 1948
 * easting and northing, and projects them to WGS84. Input of any other shape gives null.
 */
package app.geo.grid.parse

import app.geo.grid.Coordinate
import app.geo.grid.KertauCrs
import com.google.android.gms.maps.model.LatLng
import android.text.TextUtils
import org.locationtech.proj4j.ProjCoordinate
import kotlin.math.pow

object DecimalParser : CoordParser() {
    /**
     * Scales a digit string so that it has six digits before the decimal point. "12345" gets
     * factor 10 and becomes 123450.0, and "1234567" becomes 123456.7. A string that is not all
     * digits, or is too large for an Int, gives null.
     */
    private fun parseScaled(str: String, scale: Int = 6): Double? {
        if (!TextUtils.isDigitsOnly(str)) return null

        // Parse the digits into an Int
        val value = str.toIntOrNull() ?: return null

        // Calculate the appropriate scaling factor based on the scale and length
        val factor = 10.0.pow(scale - str.length)
        return value * factor
    }

    override fun parse(input: String): Coordinate? {
        val normalized = input.trim()
        val parts = normalized.split(Regex("[,;\\s]+"))

        if (parts.size != 2) return null

        val easting =  parseScaled(parts[0]) ?: return null
        val northing = parseScaled(parts[1]) ?: return null

        val source = ProjCoordinate(easting, northing)
        val target = ProjCoordinate(0.0, 0.0)

        val targetTransform = KertauCrs.kertau1948ToWgs84Transform // lazy, single but synchronized
        targetTransform.transform(source, target)

        val latLng = LatLng(target.y, target.x)

        return Coordinate(latLng, easting, northing, Double.NaN, null)
    }
}
