package app.utils

import app.db.ChainNode
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
private class Node(val n: String, val a: Double, val o: Double)

private val nodeList = ListSerializer(Node.serializer())

/** Node text: a JSON list of each node's name, latitude and longitude. */
fun toChainData(nodes: List<ChainNode>): String = Json.encodeToString(
    nodeList, nodes.map { Node(it.name, it.position.latitude, it.position.longitude) }
)

/** Reads [toChainData]'s text; throws SerializationException (an IllegalArgumentException) on other text. */
fun toChainNodes(data: String): List<ChainNode> =
    Json.decodeFromString(nodeList, data).map { ChainNode(it.n, LatLng(it.a, it.o), null) }
