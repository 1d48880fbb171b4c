package app.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A chain of nodes that can be shown on the map
 */
@Parcelize
data class Chain(
    override val name: String, @JvmField val nodes: List<ChainNode>, override val color: Int = 0,
    @JvmField val chainId: Long = 0, @JvmField val group: String = "", @JvmField val cyclical: Boolean = false,
    @JvmField val description: String = ""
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
