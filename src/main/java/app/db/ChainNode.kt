package app.db

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChainNode(val name: String, val position: LatLng, var parentChain: Chain?) :
    Parcelable {

    /**
     * A whitespace-only name counts as no name, since isNotBlank ignores spaces.
     */
    val hasName: Boolean
        get() = name.isNotBlank()

    /** A checkpoint is a node with a name. */
    val isCheckpoint: Boolean
        get() = hasName

    // The parent chain is compared by identity, as the chain itself holds this node
    override fun equals(other: Any?): Boolean {
        return other is ChainNode && name == other.name && position == other.position &&
                parentChain === other.parentChain
    }
}
