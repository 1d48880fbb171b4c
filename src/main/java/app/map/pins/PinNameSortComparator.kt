/*
 * Orders the same way as PinNameComparator, by the natural String order of name.
 */
package app.map.pins

class PinNameSortComparator : Comparator<PinChain> {

    override fun compare(p0: PinChain, p1: PinChain): Int {
        return compareValues(p0.name, p1.name)
    }

}
