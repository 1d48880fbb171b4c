package app.geo.grid.parse

import app.geo.grid.Coordinate
import java.text.NumberFormat

sealed class CoordParser {
    /**
     * The parsers here return null when the input does not match their format.
     */
    internal abstract fun parse(input: String): Coordinate?

    fun parseNumber(str: String, numberFormat: NumberFormat): Double? {
        return try {
            numberFormat.parse(str)?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }
    }
}
