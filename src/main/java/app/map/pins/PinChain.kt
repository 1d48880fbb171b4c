/*
 * Holds an id, name, group and isChain flag, which the Pin comparators order by.
 */
package app.map.pins

data class PinChain(val id: Long, val name: String, val group: String, val isChain: Boolean)
