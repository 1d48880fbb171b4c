/*
 * Turns free text in decimal degrees into a lat/lng coordinate. It first tries a hemisphere-letter
 * form such as "12.5 S 3 W", then a signed "lat lng" pair. Both forms read their numbers with the
 * default-locale NumberFormat, and the method returns null when neither form fits.
 */
package app.geo.grid.parse

import app.geo.grid.Coordinate
import com.google.android.gms.maps.model.LatLng
import java.text.NumberFormat

object DegreesCoordinateParser : CoordParser() {
    /**
     * The numbers are unsigned here because the following N/S and E/W letters give the sign.
     */
    private val HEMISPHERE_PATTERN =
        Regex("^\\s*([0123456789.,]+)\\s*°?\\s*([NSns])\\s*([0123456789.,]+)\\s*°?\\s*([EWew])\\s*$")
    private val PAIR_PATTERN =
        Regex("^\\s*([-+0123456789.,]+)\\s*°?\\s+([-+0123456789.,]+)\\s*°?\\s*$")

    override fun parse(s: String): Coordinate? {
        val numberFormat = NumberFormat.getInstance()
        // Upper-casing lets the letter checks compare only 'N', 'S', 'E' and 'W'.
        val upper = s.uppercase()

        // A number that fails to parse nulls the whole match, so the code falls back to the pair
        // form.
        val latLngHemi = HEMISPHERE_PATTERN.find(upper)?.let { m ->
            val lat = m.groupValues[1].parseNumber(numberFormat)?.let {
                // For example, "12.5 S 3 W" gives lat -12.5 and lng -3.
                when (m.groupValues[2][0]) {
                    'N' -> it
                    'S' -> -it
                    else -> return@let null
                }
            } ?: return@let null
            val lng = m.groupValues[3].parseNumber(numberFormat)?.let {
                when (m.groupValues[4][0]) {
                    'E' -> it
                    'W' -> -it
                    else -> return@let null
                }
            } ?: return@let null
            LatLng(lat, lng)
        }

        // Falls back to a plain signed "lat lng" pair
        val latLng = latLngHemi ?: PAIR_PATTERN.find(s)?.let { m ->
            val lat = m.groupValues[1].parseNumber(numberFormat) ?: return@let null
            val lng = m.groupValues[2].parseNumber(numberFormat) ?: return@let null
            LatLng(lat, lng)
        } ?: return null

        return Coordinate.LatLngCoordinate(latLng)
    }
}
