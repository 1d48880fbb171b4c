/*
 * Parses an MGRS reference into a coordinate. The two square letters give 100 km offsets from
 * MgrsTables, with the letter set chosen by zone modulo 3 and zone modulo 2. Northing letters
 * repeat every 2,000,000 m, so each multiple listed for the band is added in turn and converted
 * with UtmCoords.utmToLatLng. The first result whose latitude lands in the entered band is
 * returned.
 */
package app.geo.grid.parse

import app.geo.grid.Coordinate
import app.geo.grid.CrsUtil
import app.geo.grid.MgrsTables
import app.geo.grid.UtmCoords

/**
 * Example:
 * "30UVE76065082"
 */
object MgrsParser : CoordParser() {
    // 1-2 digit grid zone, 3 letters (latitude band + 100 km square), numeric easting/northing
    private val mgrsPattern = Regex("(^\\d{1,2})(\\w{3})(\\d{1,12})$")

    override fun parse(input: String): Coordinate? {
        val normalizedString = CrsUtil.removeWhitespace(input).uppercase()
        val match = mgrsPattern.find(normalizedString)
        val (zone, gridSquare100km, gridNumber) = match?.destructured ?: return null

        val (easting0m, northing0m) = CrsUtil.parseNumericGrid(gridNumber, 5) ?: return null
        val (letterLatLngBand, letter100kmEasting, letter100kmNorthing) = gridSquare100km.toList()
        val numericGridZone = zone.toInt()

        val hemisphereFromBand = if (letterLatLngBand in "NPQRSTUVWX") UtmCoords.Hemisphere.NORTH else UtmCoords.Hemisphere.SOUTH
        // Adding 1 turns a missing letter (-1) into 0, which is rejected, and a found letter into
        // columns 1 to 8. In "30UVE76065082", zone 30 picks the set S to Z, and V gives 4, so
        // 400,000 m.
        val zero100kmEasting = MgrsTables.eastingLetterSets[numericGridZone % 3].indexOf(letter100kmEasting) + 1
        if (zero100kmEasting == 0) return null
        val northingLettersForZone = MgrsTables.northingLetterSets[numericGridZone % 2]
        val zero100kmNorthing = northingLettersForZone.indexOf(letter100kmNorthing)
        if (zero100kmNorthing == -1) return null

        val easting  = easting0m  + 100_000 * zero100kmEasting
        // In the example, zone 30 is even, so the set starting at F is used; E sits at index 19 in
        // it, giving 1,900,000 m before any 2,000,000 m multiple is added.
        val northing = northing0m + 100_000 * zero100kmNorthing

        // A band letter missing from the table, such as a polar one, is not a reference here.
        val northingMultiples = MgrsTables.pairsByLetter[letterLatLngBand] ?: return null
        for (intervalOffset in northingMultiples) {
            // Band U lists 2 and 3, so the example tries 5,900,000 and then 7,900,000, each plus
            // the entered metres.
            val offsetNorthing = northing + 2_000_000 * intervalOffset

            val convertedLatLng = UtmCoords.utmToLatLng(numericGridZone, hemisphereFromBand, easting, offsetNorthing)
            if (convertedLatLng != null) {
                val latBand = MgrsTables.getLatitudeBand(convertedLatLng.latLng.latitude)
                if (latBand == letterLatLngBand)
                    return Coordinate.MgrsCoordinate(convertedLatLng.latLng, numericGridZone, letterLatLngBand, letter100kmEasting, letter100kmNorthing, easting0m, northing0m)
            }
        }

        return null
    }
}
