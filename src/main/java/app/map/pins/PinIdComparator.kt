/*
 * Orders by id, and negates both ids when ascending is false so the order is reversed.
 */
package app.map.pins

class PinIdComparator(val ascending: Boolean) : Comparator<PinChain> {

    override fun compare(p0: PinChain, p1: PinChain): Int {
        return compareValues(
            if (ascending) p0.id else -p0.id,
            if (ascending) p1.id else -p1.id
        )
    }
}
