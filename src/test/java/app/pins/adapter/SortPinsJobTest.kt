/*
 * Runs SortPinsJob directly against a PinAdapter and checks the list it submits for each sort
 * order, each direction, a selection, and empty or null input. sort launches the job on the main
 * scope and waits for it to finish. It then renders the adapter's current list as one string, so
 * every case is a single string comparison.
 */
package app.pins.adapter

import app.db.Chain
import app.db.Pin
import app.sorting.SortOrder.BY_NAME
import app.sorting.SortOrder.BY_NAME_SORT
import app.sorting.SortOrder.BY_TYPE
import app.sorting.SortOrder
import com.ixdavo.zensania.app
import com.ixdavo.zensania.waitFor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortPinsJobTest {
    private val pins = listOf(
        Pin("b", 0.0, 0.0, pinId = 1, group = "G"), Pin("a", 0.0, 0.0, pinId = 3),
        Pin("C", 0.0, 0.0, pinId = 2, group = "G")
    )
    private val chains = listOf(Chain("B", emptyList(), chainId = 1), Chain("e", emptyList(), chainId = 2, group = "H"))

    /** The list submitted: headers as #name, chains as ~name, selected items with :index */
    private fun sort(
        order: SortOrder, ascending: Boolean, pins: List<Pin>? = this.pins,
        chains: List<Chain>? = this.chains, selected: List<Long> = emptyList()
    ): String {
        // The click callback does nothing, because only the submitted list is read.
        val adapter = PinAdapter(app.resources) { _, _ -> }
        var done = false
        // done is set only after sortAndSubmitList returns, so waitFor sees the finished list.
        MainScope().launch {
            SortPinsJob(pins, chains, order, selected, ascending, adapter).sortAndSubmitList()
            done = true
        }
        waitFor { done }
        fun sel(i: Int) = if (i < 0) "" else ":$i"
        return adapter.currentList.joinToString(" ") {
            when (it) {
                is HeaderItem -> "#" + it.headerName
                is PinItem -> it.pin.name + sel(it.selectionIndex)
                is ChainWrapper -> "~" + it.chain.name + sel(it.selectionIndex)
            }
        }
    }

    @Test
    fun threeOrdersInBothDirections() {
        // By name, ungrouped items come first and each group follows under its header. Both
        // directions give the same string.
        for (ascending in listOf(true, false)) assertEquals("~B a #G C b #H ~e", sort(BY_NAME, ascending))
        // Name sort mixes pins and chains, ignores groups and orders B, C, a, b, e, with capitals
        // before lower case as plain string comparison does.
        assertEquals("~B C a b ~e", sort(BY_NAME_SORT, true))
        assertEquals("~e b a C ~B", sort(BY_NAME_SORT, false))
        // By type, pins and chains go under separate headers and are ordered by id. Pins b, C, a
        // have ids 1, 2, 3 and chains B, e have 1, 2, and descending reverses both runs.
        assertEquals("#Pins b C a #Routes and areas ~B ~e", sort(BY_TYPE, true))
        assertEquals("#Pins a C b #Routes and areas ~e ~B", sort(BY_TYPE, false))
    }

    @Test
    fun groupsSelectionAndEmptyLists() {
        // The selection is [-2, 1]. The chain with id 2 is given as -2 and gets index 0, and the
        // pin with id 1 gets index 1.
        assertEquals("#G b:1 #H ~e:0", sort(BY_NAME, true, pins.take(1), chains.drop(1), listOf(-2L, 1L)))
        assertEquals("#Routes and areas ~B", sort(BY_TYPE, false, emptyList(), chains.take(1)))
        for (order in SortOrder.values()) {
            assertEquals("", sort(order, true, emptyList(), emptyList()))
            // A null pin list gives an empty result even though chains are given.
            assertEquals("", sort(order, true, null, chains))
        }
    }
}
