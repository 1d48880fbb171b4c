/*
 * Defines the British National Grid (EPSG:27700) and lazily built transforms to and from the WGS84
 * system shared through CrsUtil, along with letter tables for grid squares.
 */
package app.geo.grid

import app.geo.grid.CrsUtil.crsFactory
import app.geo.grid.CrsUtil.wgs84Crs
import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CoordinateReferenceSystem

object BritishGrid {
  private val bngCrs: CoordinateReferenceSystem = crsFactory.createFromName("EPSG:27700")
  val wgs84ToBngTransform by lazy {
    BasicCoordinateTransform(wgs84Crs, bngCrs)
  }
  val bngToWgs84Transform by lazy {
    BasicCoordinateTransform(bngCrs, wgs84Crs)
  }

  /**
   * Three rows of two letters each, so six large-square letters in all.
   */
  val largeSquareLetters: ArrayList<ArrayList<Char>> = arrayListOf(
    arrayListOf('S', 'T'),
    arrayListOf('N', 'O'),
    arrayListOf('H', 'J')
  )

  val squareLetters: ArrayList<ArrayList<Char>> = arrayListOf(
    arrayListOf('V', 'W', 'X', 'Y', 'Z'),
    arrayListOf('Q', 'R', 'S', 'T', 'U'),
    arrayListOf('L', 'M', 'N', 'O', 'P'),
    arrayListOf('F', 'G', 'H', 'J', 'K'),
    arrayListOf('A', 'B', 'C', 'D', 'E')
  )
}
