/*
 * Provides a Kertau 1948 oblique Mercator reference system built from explicit Proj.4 parameters,
 * plus lazily created transforms between it and the WGS84 system shared from CrsUtil.
 */
package app.geo.grid

import app.geo.grid.CrsUtil.crsFactory
import app.geo.grid.CrsUtil.wgs84Crs
import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CoordinateReferenceSystem

object KertauCrs {
  /**
   * Kertau 1948 CRS built from explicit Proj.4 parameters.
   */
  val kertau1948Crs: CoordinateReferenceSystem by lazy {
    // Splitting on runs of whitespace gives one array entry per parameter token, such as
    // +proj=omerc or +towgs84=-11,851,5.
    crsFactory.createFromParameters(
      "Kertau 1948",
      "+proj=omerc +lat_0=4 +lonc=102.25 +alpha=323.0257905 +k=0.99984 +x_0=804670.24 +y_0=0 +no_uoff +gamma=323.1301023611111 +a=6377295.664 +b=6356094.667915204 +units=m +no_defs +towgs84=-11,851,5".split("\\s+".toRegex()).toTypedArray()
    )
  }
  val wgs84ToKertauTransform by lazy {
    BasicCoordinateTransform(wgs84Crs, kertau1948Crs)
  }
  val kertau1948ToWgs84Transform by lazy {
    BasicCoordinateTransform(kertau1948Crs, wgs84Crs)
  }
}
