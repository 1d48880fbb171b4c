/*
 * Orders by the group string in natural String order, which is case-sensitive.
 */
package app.map.pins

class PinGroupComparator : Comparator<PinChain> {

    override fun compare(p0: PinChain, p1: PinChain): Int {
        return compareValues(p0.group, p1.group)
    }
}
