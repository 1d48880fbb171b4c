/*
 * Converts a Chain to and from ChainSurrogate, a flat form with short field names, and lets the
 * surrogate's generated serializer do the encoding. Nodes pass through toChainData into one string
 * and come back through toChainNodes, and cyclical is stored as 1 or 0.
 */
package app.db

import app.utils.toChainData
import app.utils.toChainNodes
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChainSerializer : KSerializer<Chain> {
    /**
     * Uses the surrogate's descriptor, so the encoded shape matches it.
     */
    override val descriptor: SerialDescriptor = ChainSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Chain {
        val surrogate = decoder.decodeSerializableValue(ChainSurrogate.serializer())
        // chainId is never stored, so every decoded chain gets id 0, and any nonzero cy counts as
        // cyclical.
        return Chain(
            surrogate.n, toChainNodes(surrogate.dt), surrogate.c, group = surrogate.g,
            cyclical = surrogate.cy != 0, description = surrogate.d
        )
    }

    override fun serialize(encoder: Encoder, value: Chain) {
        val surrogate = ChainSurrogate(
            value.name, toChainData(value.nodes), value.color,
            value.group, if (value.cyclical) 1 else 0, value.description
        )
        encoder.encodeSerializableValue(ChainSurrogate.serializer(), surrogate)
    }

    /**
     * Compact serialized form of a chain, with its nodes stored as a single string
     */
    @Serializable
    @SerialName("com.ixdavo.zensania.database.ChainSerializer.ChainSurrogate")
    data class ChainSurrogate(
        val n: String,
        val dt: String,
        val c: Int,
        val g: String,
        val cy: Int,
        val d: String
    )
}
