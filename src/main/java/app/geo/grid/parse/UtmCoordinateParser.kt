/*
 * Parses compact UTM text (zone, hemisphere letter, then one digit block) into a coordinate. It
 * returns null if the pattern, the letter or the digit split fails.
 */
package app.geo.grid.parse

import app.geo.grid.Coordinate
import app.geo.grid.CrsUtil
import app.geo.grid.UtmCoords

object UtmCoordinateParser : CoordParser() {
    private val PATTERN =
        Regex("(^\\d{1,2})([NSns])(\\d{1,14})$")

    override fun parse(s: String): Coordinate? {
        // The pattern allows no spaces, so it is matched against the whitespace-stripped text.
        val result = PATTERN.find(CrsUtil.removeWhitespace(s)) ?: return null
        val groups = result.groupValues
        // The zone has at most two digits, so toInt cannot overflow, and no zone range is checked
        // here.
        val zone = groups[1].toInt()

        val hemisphere = when (groups[2][0].uppercaseChar()) {
            'N' -> UtmCoords.Hemisphere.NORTH
            'S' -> UtmCoords.Hemisphere.SOUTH
            else -> return null
        }

        // The single digit block is split into easting and northing, and a failed split rejects
        // the input.
        val numeric = CrsUtil.parseNumericGrid(groups[3], 7) ?: return null
        val easting = numeric.first
        val northing = numeric.second

        return UtmCoords.utmToLatLng(zone, hemisphere, easting, northing)
    }
}
