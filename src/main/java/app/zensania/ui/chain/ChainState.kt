package app.zensania.ui.chain

import android.location.Location
import app.db.ChainNode
import com.google.android.gms.maps.model.LatLng

/** Metres between two places on the WGS 84 ellipsoid. */
fun metresBetween(a: LatLng, b: LatLng): Double {
    val result = FloatArray(1)
    Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result)
    return result[0].toDouble()
}

/** The nodes of a chain being plotted, with the distance in metres from the first node to each. */
class ChainState {
    val nodes = mutableListOf<ChainNode>()
    val distances = mutableListOf<Double>()
    val checkpoints: List<ChainNode> get() = nodes.filter { it.isCheckpoint }

    fun add(node: ChainNode) {
        distances += nodes.lastOrNull()?.let { distances.last() + metresBetween(it.position, node.position) } ?: 0.0
        nodes += node
    }

    fun clear() {
        nodes.clear()
        distances.clear()
    }
}
