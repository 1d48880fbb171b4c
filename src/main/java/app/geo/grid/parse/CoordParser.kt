/*
 * Base for the coordinate parsers: each parse returns a Coordinate or null, and parseNumber turns
 * a ParseException into null.
 */
package app.geo.grid.parse

import app.geo.grid.Coordinate
import java.text.NumberFormat

sealed class CoordParser {
    internal abstract fun parse(input: String): Coordinate?

    fun String.parseNumber(numberFormat: NumberFormat): Double? {
        return try {
            numberFormat.parse(this)?.toDouble()
        } catch (e: java.text.ParseException) {
            null
        }
    }
}
