/*
 * Turns a British grid reference made of two letters and a run of digits into a WGS84 coordinate.
 * The first letter fixes a 500 km square and the second a 100 km square inside it, and
 * CrsUtil.parseNumericGrid splits the digits into metre offsets. The sums are projected through
 * BritishGrid.bngToWgs84Transform. Text that does not match, or digits that fail to split, give
 * null.
 */
package app.geo.grid.parse

import app.geo.grid.BritishGrid
import app.geo.grid.Coordinate
import app.geo.grid.CrsUtil
import com.google.android.gms.maps.model.LatLng
import org.locationtech.proj4j.ProjCoordinate

/**
 * Supported grid reference examples:
 *   "TL55874892", "TL 558 489", "SM6001"
 */
object BngParser : CoordParser() {
    private val bngPattern = Regex("(^[JHONST])([A-HJ-Z])(\\d{1,12})$") // 2 letters (excluding I) + numeric

    override fun parse(input: String): Coordinate?  {
        val normalizedString = CrsUtil.removeWhitespace(input).uppercase()
        // Whitespace is removed first, so the anchored pattern must match the whole string; any
        // other form returns null.
        val (letter100km, letter10km, gridNumber) = bngPattern.find(normalizedString)?.destructured ?: return null

        val (entered100km, entered10km) = letter100km.first() to letter10km.first()
        val (entered0m, entered1m) = CrsUtil.parseNumericGrid(gridNumber, 5) ?: return null

        val hundredThousandEasting: Int
        when {
            entered100km in "TOJ" -> {
                hundredThousandEasting = 500_000
            }
            entered100km in "SNH" -> {
                hundredThousandEasting = 0
            }
            else -> return null
        }
        // Second-letter columns step 100 km east. For "TL", T gives 500,000 and L gives 0, so the
        // easting is 500,000 plus the entered metres.
        val tenThousandEasting = entered0m + hundredThousandEasting + when {
            entered10km in "EKPUZ" -> 400_000
            entered10km in "DJOTY" -> 300_000
            entered10km in "CHNSX" -> 200_000
            entered10km in "BGMRW" -> 100_000
            entered10km in "AFLQV" -> 0
            else -> return null
        }

        val hundredThousandNorthing: Int
        when {
            entered100km in "HJ" -> {
                hundredThousandNorthing = 1_000_000
            }
            entered100km in "ON" -> {
                hundredThousandNorthing = 500_000
            }
            entered100km in "ST" -> {
                hundredThousandNorthing = 0
            }
            else -> return null
        }
        // Rows step 100 km north, starting from the bottom row VWXYZ. For "TL", T gives 0 and L
        // gives 200,000, so the square starts at northing 200,000.
        val tenThousandNorthing = entered1m + hundredThousandNorthing + when {
            entered10km in "ABCDE" -> 400_000
            entered10km in "FGHJK" -> 300_000
            entered10km in "LMNOP" -> 200_000
            entered10km in "QRSTU" -> 100_000
            entered10km in "VWXYZ" -> 0
            else -> return null
        }

        // x carries the easting and y the northing, and the transform writes longitude to x and
        // latitude to y.
        val source = ProjCoordinate(tenThousandEasting.toDouble(), tenThousandNorthing.toDouble())
        val target = ProjCoordinate(0.0, 0.0)

        val targetTransform = BritishGrid.bngToWgs84Transform // lazy, single but synchronized
        targetTransform.transform(source, target)

        val latLng = LatLng(target.y, target.x)
        return Coordinate.LatLngCoordinate(latLng)
    }
}
