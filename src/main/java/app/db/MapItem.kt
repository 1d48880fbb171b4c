package app.db

/** A pin or a chain: what the map and the ruler show. */
interface MapItem {
    val name: String
    val color: Int
}
