/*
 * Orders by isChain, so entries with false come before those with true.
 */
package app.map.pins

class PinChainComparator : Comparator<PinChain> {
    override fun compare(p0: PinChain, p1: PinChain): Int {
        return compareValues(p0.isChain, p1.isChain)
    }

}
