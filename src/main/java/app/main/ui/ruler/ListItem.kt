package app.main.ui.ruler

import com.google.android.gms.maps.model.LatLng

/** An item of the ruler: a place, or the line between two places. */
sealed class ListItem {
    object Empty : ListItem()
    data class Point(val id: Long, val name: String, val position: LatLng, val color: Int) : ListItem()
    data class Line(val points: List<LatLng>, val startName: String, val endName: String) : ListItem()
}
