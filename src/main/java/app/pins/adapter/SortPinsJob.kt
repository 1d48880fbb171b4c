/*
 * Turns the pin and chain lists into one flat list of PinListItem rows, ordered by the chosen
 * SortOrder, and hands it to the adapter on the main thread. Each branch wraps every Pin and Chain
 * in a PinChain key and keeps maps from key back to source object. It sorts the keys with one or
 * two comparators, then maps them back to PinItem or ChainWrapper rows carrying their position in
 * selectedIds. The name and type orders add HeaderItem rows where the group or kind changes. A
 * null input list, or two empty lists, gives an empty list.
 */
package app.pins.adapter

import android.content.res.Resources
import app.db.Chain
import app.db.Pin
import app.map.pins.PinChain
import app.map.pins.PinChainComparator
import app.map.pins.PinGroupComparator
import app.map.pins.PinIdComparator
import app.map.pins.PinNameComparator
import app.map.pins.PinNameSortComparator
import app.sorting.SortOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixdavo.zensania.R

/**
 * Class that handles sorting [List]s of [Pin]s and [Chain]s with the appropriate [Comparator],
 * interleaving them and adding them into a new list of [PinListItem]s that have been assigned a
 * selection index and are then submitted to the adapter. The data can also be segmented by group
 * or type and section headers added between the segments. If the lists are empty or missing, an
 * empty [PinListItem] list will be submitted instead.
 */
class SortPinsJob(
    private val pins: List<Pin>?,
    private val chains: List<Chain>?,
    private val sortOrder: SortOrder,
    private val selectedIds: List<Long>,
    private val ascending: Boolean,
    private val adapter: PinAdapter
) {

    /**
     * Must run inside a coroutine; sorting happens on the caller's dispatcher and only the final
     * submit switches to Main.
     */
    suspend fun sortAndSubmitList() {
        // Both lists must be non-null; a null in either one gives an empty list even if the other
        // has items.
        val result: List<PinListItem> = if (pins != null && chains != null) {
            when (sortOrder) {
                SortOrder.BY_NAME -> {
                    if (pins.isEmpty() && chains.isEmpty()) {
                        emptyList()
                    } else {
                        val pinChains = mutableListOf<PinChain>()
                        // The same PinChain instance is stored here and later used for lookup, so
                        // the !! lookups below find their entry.
                        val pinMap = hashMapOf<PinChain, Pin>()
                        val chainMap = hashMapOf<PinChain, Chain>()

                        pins.forEach {
                            val pinChain = PinChain(it.pinId, it.name, it.group, false)
                            pinChains.add(pinChain)
                            pinMap[pinChain] = it
                        }

                        chains.forEach {
                            // Chains get isChain = true, so a chain and a pin with the same
                            // numeric id produce different keys.
                            val pinChain = PinChain(it.chainId, it.name, it.group, true)
                            pinChains.add(pinChain)
                            chainMap[pinChain] = it
                        }

                        // Two sorts, first by name and then by group; sortWith is stable, so the
                        // second keeps name order among items of equal group. For example, (B,
                        // g1), (A, g2), (C, g1) becomes A, B, C by name, then B, C followed by A
                        // if the group comparator puts g1 first.
                        if (pinChains.size > 1) pinChains.sortWith(PinNameComparator())
                        if (pinChains.size > 1) pinChains.sortWith(PinGroupComparator())

                        val result = mutableListOf<PinListItem>()
                        var currentGroup = ""
                        // A HeaderItem is added whenever an item's group differs from the last
                        // group seen, so each run of one group has a header before its first item.
                        pinChains.forEachIndexed { index, pinChain ->
                            if (index == 0 && currentGroup != "") {
                                currentGroup = pinChain.group
                                result.add(HeaderItem(pinChain.group))
                            } else if (currentGroup != pinChain.group) {
                                currentGroup = pinChain.group
                                result.add(HeaderItem(pinChain.group))
                            }
                            if (pinChain.isChain) {
                                val chain = chainMap[pinChain]!!
                                // Chain ids are looked up negated in selectedIds, matching the
                                // -chainId id that ChainWrapper passes to PinListItem; indexOf
                                // gives -1 for an unselected item.
                                result.add(ChainWrapper(chain, selectedIds.indexOf(-pinChain.id)))
                            } else {
                                val pin = pinMap[pinChain]!!
                                result.add(PinItem(pin, selectedIds.indexOf(pinChain.id)))
                            }
                        }
                        result
                    }
                }
                SortOrder.BY_NAME_SORT -> {
                    if (pins.isEmpty() && chains.isEmpty()) {
                        emptyList()
                    } else {
                        val pinChains = mutableListOf<PinChain>()
                        val pinMap = hashMapOf<PinChain, Pin>()
                        val chainMap = hashMapOf<PinChain, Chain>()

                        pins.forEach {
                            val pinChain = PinChain(it.pinId, it.name, it.group, false)
                            pinChains.add(pinChain)
                            pinMap[pinChain] = it
                        }

                        chains.forEach {
                            val pinChain = PinChain(it.chainId, it.name, it.group, true)
                            pinChains.add(pinChain)
                            chainMap[pinChain] = it
                        }
                        // This order uses one comparator and adds no headers; direction is applied
                        // afterwards by reversing the mapped list.
                        if (pinChains.size > 1) pinChains.sortWith(PinNameSortComparator())
                        val result = pinChains.map {
                            if (it.isChain) {
                                val chain = chainMap[it]!!
                                ChainWrapper(chain, selectedIds.indexOf(-it.id))
                            } else {
                                val pin = pinMap[it]!!
                                PinItem(pin, selectedIds.indexOf(it.id))
                            }
                        }
                        // When ascending is false, the whole list is reversed.
                        if (ascending) result else result.reversed()
                    }
                }
                SortOrder.BY_TYPE -> {
                    if (pins.isEmpty() && chains.isEmpty()) {
                        emptyList()
                    } else {
                        val pinChains = mutableListOf<PinChain>()
                        val pinMap = hashMapOf<PinChain, Pin>()
                        val chainMap = hashMapOf<PinChain, Chain>()

                        pins.forEach {
                            val pinChain = PinChain(it.pinId, it.name, it.group, false)
                            pinChains.add(pinChain)
                            pinMap[pinChain] = it
                        }

                        chains.forEach {
                            val pinChain = PinChain(it.chainId, it.name, it.group, true)
                            pinChains.add(pinChain)
                            chainMap[pinChain] = it
                        }
                        // Sorts by id in the requested direction, then stably by kind, so the ids
                        // stay ordered within each block of pins or chains.
                        if (pinChains.size > 1) pinChains.sortWith(PinIdComparator(ascending))
                        if (pinChains.size > 1) pinChains.sortWith(PinChainComparator())

                        // Header labels come from string resources reached through the adapter.
                        val resources: Resources = adapter.resources
                        val result = mutableListOf<PinListItem>()
                        // pinChains has at least one entry here because the both-empty case
                        // returned earlier; starting from the first item's kind keeps the change
                        // check from adding a second header at index 0.
                        var currentType = pinChains[0].isChain
                        pinChains.forEachIndexed { index, pinChain ->
                            if (index == 0) {
                                if (currentType) {
                                    result.add(HeaderItem(resources.getString(R.string.routes_areas)))
                                } else {
                                    result.add(HeaderItem(resources.getString(R.string.pins)))
                                }
                            }

                            // Adds a header each time the kind switches; with the kinds grouped by
                            // the second sort, that is the boundary between the two blocks.
                            if (pinChain.isChain != currentType) {
                                currentType = pinChain.isChain
                                if (pinChain.isChain) {
                                    result.add(HeaderItem(resources.getString(R.string.routes_areas)))
                                } else {
                                    result.add(HeaderItem(resources.getString(R.string.pins)))
                                }
                            }
                            if (pinChain.isChain) {
                                val chain = chainMap[pinChain]!!
                                result.add(ChainWrapper(chain, selectedIds.indexOf(-pinChain.id)))
                            } else {
                                val pin = pinMap[pinChain]!!
                                result.add(PinItem(pin, selectedIds.indexOf(pinChain.id)))
                            }
                        }
                        result
                    }
                }
            }
        } else {
            emptyList()
        }

        // The adapter receives the finished list only on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            adapter.submitList(result)
        }
    }
}
