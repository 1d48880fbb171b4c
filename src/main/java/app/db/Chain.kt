package app.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A chain of nodes that can be shown on the map
 */
@Parcelize
data class Chain(
    override val name: String, val nodes: List<ChainNode>, override val color: Int = 0,
    val chainId: Long = 0, val group: String = "", val cyclical: Boolean = false,
    val description: String = ""
) :
    Parcelable, MapItem {

    /**
     * Runs on every construction, including copy(), so shared nodes end up pointing at the newest
     * chain.
     */
    init {
        nodes.forEach { it.parentChain = this }
    }
}
