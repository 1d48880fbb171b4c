package app.geo.grid

import android.text.TextUtils
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.CoordinateTransformFactory
import java.util.regex.Pattern
import kotlin.math.pow

/** The coordinate reference systems and grid-text helpers that the grid code shares. */
object CrsUtil {
  val crsFactory = CRSFactory()
  val transformFactory = CoordinateTransformFactory()

  val wgs84Crs: CoordinateReferenceSystem by lazy {
    crsFactory.createFromName("EPSG:4326")
  }

  /**
   * Rounds toward negative infinity, so floorDivide(-1.0, 100000) gives -1 where integer truncation
   * would give 0.
   */
  fun floorDivide(`val`: Double, divisor: Int): Int {
    return Math.floor(`val` / divisor).toInt()
  }

  fun removeWhitespace(s: String): String {
    // Without UNICODE_CHARACTER_CLASS, \s matches only ASCII whitespace, so non-breaking spaces are
    // kept.
    val ptrn = Pattern.compile("\\s")
    return ptrn.matcher(s).replaceAll("")
  }

  /**
   * Splits an all-digit grid reference into an easting half and a northing half,
   * each scaled up to [digits] digits.
   * @param gridStr The numeric part of a grid reference.
   * @return The reference as (easting, northing), or null if [gridStr] is empty, has an odd length or is not digits only.
   */
  fun parseNumericGrid(gridStr: String, digits: Int): Pair<Double, Double>? {
    if (gridStr.isEmpty() || gridStr.length % 2 == 1 || !TextUtils.isDigitsOnly(gridStr)) {
      return null
    }
    val lengthOfGridStr = gridStr.length
    require(lengthOfGridStr % 2 == 0) { "Length of gridStr ($gridStr) must be even." }
    require(!Regex("\\D").matches(gridStr)) { "gridStr should contain only numerical digits." }
    val half = lengthOfGridStr / 2
    // take first half of gridStr as easting
    val leadingDigitsStr = gridStr.substring(0 until half)
    // take rest of gridStr as northing
    val trailingLeadingDigitsStr = gridStr.substring(half until lengthOfGridStr)
    // Each half is scaled to [digits] digits: "1234" with digits 5 gives (12000.0, 34000.0).
    return Pair(
      leadingDigitsStr.toInt().toDouble() * 10.0.pow(digits - half),
      trailingLeadingDigitsStr.toInt().toDouble() * 10.0.pow(digits - half)
    )
  }
}
