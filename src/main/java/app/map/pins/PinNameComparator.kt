/*
 * Orders by name in natural String order, so uppercase sorts before lowercase.
 */
package app.map.pins

class PinNameComparator : Comparator<PinChain> {

    override fun compare(p0: PinChain, p1: PinChain): Int {
        return compareValues(p0.name, p1.name)
    }
}
