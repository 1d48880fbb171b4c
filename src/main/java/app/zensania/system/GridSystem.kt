package app.zensania.system

/** The grid systems, in the order of the codes kept in preferences. */
enum class GridSystem {
    UTM, MGRS, WGS_84, KERTAU, BNG, QTH;

    companion object {
        fun fromInt(code: Int) = entries[code]
    }
}
