package app.geo.grid.parse

import app.geo.grid.Coordinate
import app.geo.grid.CrsUtil
import com.google.android.gms.maps.model.LatLng

/**
 * Reads a 6-character Maidenhead (QTH) locator, such as "JO62qm", as the centre of its subsquare
 * (5' of longitude by 2.5' of latitude).
 */
object QthParser : CoordParser() {
    private val pattern = Regex("^([A-R])([A-R])(\\d)(\\d)([A-X])([A-X])$")

    override fun parse(input: String): Coordinate? {
        val s = CrsUtil.removeWhitespace(input).uppercase()
        val g = pattern.find(s)?.groupValues ?: return null
        // In subsquare units: a field is 240, a square 24.
        val x = (g[1][0] - 'A') * 240 + (g[3][0] - '0') * 24 + (g[5][0] - 'A') + 0.5
        val y = (g[2][0] - 'A') * 240 + (g[4][0] - '0') * 24 + (g[6][0] - 'A') + 0.5
        val latLng = LatLng(y / 24 - 90, x / 12 - 180)
        return Coordinate(latLng, Double.NaN, Double.NaN, Double.NaN, s.take(4) + s.drop(4).lowercase())
    }
}
