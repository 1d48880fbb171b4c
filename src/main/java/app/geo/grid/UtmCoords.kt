package app.geo.grid

import com.google.android.gms.maps.model.LatLng
import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CoordinateTransform
import org.locationtech.proj4j.ProjCoordinate
import kotlin.math.floor

internal object UtmCoords {
    // TODO: sync-safe, if multi-threading is used in the future. Concurrent hash map
    private val utmTransformCache = HashMap<Short, CoordinateTransform>()

    val epsgTransformCache = HashMap<Short, CoordinateTransform>()

    enum class Hemisphere(val letter: Char) {
        NORTH('N'),
        SOUTH('S');

        override fun toString(): String {
            return letter.toString()
        }
    }

    // EPSG code of a UTM zone: 326zz in the north, 327zz in the south.
    internal fun epsgCode(z: Int, h: Hemisphere): Short {
        // Out-of-range zones throw before any code is built. Zone 30 north gives 32630.
        require(z in 1..60) { "UTM zone must be in the range [1, 60]: $z" }
        return when (h) {
            Hemisphere.NORTH -> (32600 + z).toShort()
            Hemisphere.SOUTH -> (32700 + z).toShort()
        }
    }

    /**
     * Determine the UTM zone and hemisphere.
     *
     * Uses 1-indexing.
     */
    internal fun zoneAndHemisphere(lat: Double, lon: Double): Pair<Int, Hemisphere> {
        // The equator counts as north.
        val hemisphere = if (lat >= 0) Hemisphere.NORTH else Hemisphere.SOUTH
        // Example: lon -3.0 gives 177 / 6 = 29.5, floored to 29, so zone 30. lon 180 wraps to 0
        // and gives zone 1.
        return Pair(floor((((lon + 180) % 360) - 180 + 180) / 6).toInt() + 1, hemisphere)
    }

    /**
     * Converts UTM easting/northing to a coordinate; null when the latitude lies outside [-80, 84].
     */
    internal fun utmToLatLng(z: Int, hemisphere: Hemisphere, easting: Double, northing: Double): Coordinate? {
        val source = ProjCoordinate(easting, northing)
        val target = ProjCoordinate(0.0, 0.0)

        val epsgCode = UtmCoords.epsgCode(z, hemisphere)
        require(epsgCode in 32601 until 32661 || epsgCode in 32701 until 32761) { "EPSG code is out of range for UTM: ${epsgCode}" }
        // One transform is built per EPSG code and reused by later calls.
        if (!UtmCoords.utmTransformCache.containsKey(epsgCode)) {
            val sourceCRS = CrsUtil.crsFactory.createFromName("EPSG:$epsgCode")
            val targetCRS = CrsUtil.wgs84Crs
            UtmCoords.utmTransformCache[epsgCode] =
                BasicCoordinateTransform(sourceCRS, targetCRS)
        }
        val targetTransform = UtmCoords.utmTransformCache[epsgCode]!!

        targetTransform.transform(source, target)

        // LatLng takes latitude first, so target.y is read as latitude and target.x as longitude.
        val latLng = LatLng(target.y, target.x)
        // Both limits are inclusive: a latitude of exactly -80 or 84 is kept.
        return if (!(latLng.latitude < -80.0) && !(latLng.latitude > 84.0))
            Coordinate.UtmCoordinate(latLng, z, hemisphere, easting, northing)
        else
            null
    }
}
