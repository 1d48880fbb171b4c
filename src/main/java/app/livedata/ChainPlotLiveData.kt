/*
 * Publishes a snapshot of a ChainState: node count, the last distance entry, checkpoints and node
 * positions. Changes to state reach observers only when refresh runs, which onActive also calls.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData
import app.db.ChainNode
import app.zensania.ui.chain.ChainState
import com.google.android.gms.maps.model.LatLng

class ChainPlotLiveData: MutableLiveData<ChainPlotLiveData.ChainPlot>() {
    data class ChainPlot(
        val size: Int,
        val distance: Double,
        val checkpoints: List<ChainNode>,
        val points: List<LatLng>)

    val state = ChainState()

    override fun onActive() { refresh() }

    fun refresh() {
        val size = state.nodes.size
        // An empty distances list gives NaN instead of letting last() throw.
        val distance = if (state.distances.isEmpty()) Double.NaN else state.distances.last()
        val checkpoints = state.checkpoints
        val points = state.nodes.map { it.position }
        value = ChainPlot(size, distance, checkpoints, points)
    }
}
