package app.db

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChainNode(val name: String, val position: LatLng, var parentChain: Chain?) :
    Parcelable {

    /**
     * A checkpoint is a node with a name.
     * A whitespace-only name counts as no name, since isNotBlank ignores spaces.
     */
    val isCheckpoint: Boolean
        get() = name.isNotBlank()

    // The parent chain is compared by identity, and left out of hashCode and toString, as the
    // chain itself holds this node
    override fun equals(other: Any?): Boolean {
        return other is ChainNode && name == other.name && position == other.position &&
                parentChain === other.parentChain
    }

    override fun hashCode() = name.hashCode() * 31 + position.hashCode()

    override fun toString() = "ChainNode(name=$name, position=$position)"
}
