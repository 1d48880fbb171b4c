/*
 * Robolectric tests of three paths. The first checks a chain plot's running distances and
 * checkpoints. The second follows the map page's chain-drawing mode from its first node to a
 * stored chain and back. The third builds the ruler page from a selection of pins and a chain. The
 * map and ruler tests start MainActivity, reach pages by the pager's fragment tags, and wait on
 * LiveData after database writes.
 */
package app.main.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.db.Chain
import app.db.ChainNode
import app.db.Pin
import app.livedata.ChainPlotLiveData
import app.main.ui.map.MapFragment
import app.main.ui.ruler.ListItem
import app.main.ui.ruler.RulerFragment
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.R
import com.ixdavo.zensania.app
import com.ixdavo.zensania.database.ZensaniaDatabase
import com.ixdavo.zensania.startMain
import com.ixdavo.zensania.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapRulerTest {
    /**
     * Every node sits on the equator, so each 0.01° step of longitude is about 1,113 m.
     */
    private fun node(longitude: Double, name: String = "") = ChainNode(name, LatLng(0.0, longitude), null)

    @Test
    fun chainPlotSizeDistanceCheckpoints() {
        val plot = ChainPlotLiveData()
        plot.refresh()
        assertEquals(0, plot.value!!.size)
        assertTrue(plot.value!!.distance.isNaN())
        // As the checkpoint assertion below shows, neither the empty name nor the blank one makes
        // a checkpoint; only Hut does.
        listOf(node(0.0), node(0.01, "Hut"), node(0.02, " ")).forEach(plot.state::add)
        plot.refresh()
        assertEquals(3, plot.value!!.size)
        // Distances run from the first node: 0, 1,113.2 and 2,226.4 m, cut to whole metres by
        // toInt.
        assertEquals(listOf(0, 1113, 2226), plot.state.distances.map { it.toInt() })
        assertEquals(2226.39, plot.value!!.distance, 0.01)
        assertEquals(listOf("Hut"), plot.value!!.checkpoints.map { it.name })
        assertEquals(3, plot.value!!.points.size)
        plot.state.clear()
        plot.refresh()
        assertEquals(0, plot.value!!.size)
    }

    @Test
    fun mapPageControlsAndPolylineMode() {
        val activity = startMain().get()
        val vm = activity.viewModel
        // f0 is the pager's first page, the map.
        val map = activity.supportFragmentManager.findFragmentByTag("f0") as MapFragment
        val view = map.requireView()
        view.findViewById<View>(R.id.go_to_button).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(MapFragment.GO_TO) != null }

        view.findViewById<View>(R.id.new_chain_button).performClick()
        assertTrue(vm.isInPolylineMode.value!!)
        map.addNode(LatLng(0.0, 0.0))
        map.addNode(LatLng(0.0, 0.01))
        // Two nodes 1,113 m apart pass 1,000 m, so the length shows in km.
        assertEquals("2 nodes, 1.11 km", view.findViewById<TextView>(R.id.chain_status).text.toString())
        // Back leaves drawing mode, stores the two-node chain under the default name, and moves
        // the pager to page 1.
        activity.onBackPressed()
        waitFor { vm.allChains.value?.size == 1 }
        val chain = vm.allChains.value!![0]
        assertEquals("New chain", chain.name)
        assertEquals(listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.01)), chain.nodes.map { it.position })
        assertFalse(vm.isInPolylineMode.value!!)
        assertFalse(vm.polylineExitRequest.value!!)
        assertEquals(0, map.plot.value!!.size)
        assertEquals(1, activity.viewPager.currentItem)

        // Fewer than two nodes store nothing
        activity.showMapPage()
        view.findViewById<View>(R.id.new_chain_button).performClick()
        map.addNode(LatLng(1.0, 1.0))
        // With one node, Back still leaves the mode, but the chain count stays at 1 and the pager
        // stays on the map.
        activity.onBackPressed()
        assertFalse(vm.isInPolylineMode.value!!)
        assertEquals(1, vm.allChains.value!!.size)
        assertEquals(0, map.plot.value!!.size)
        assertEquals(0, activity.viewPager.currentItem)
    }

    @Test
    fun rulerAfterAddToRuler() {
        val activity = startMain().get()
        val vm = activity.viewModel
        val ruler = activity.supportFragmentManager.findFragmentByTag("f3") as RulerFragment
        val list = ruler.requireView().findViewById<LinearLayout>(R.id.ruler_list)
        fun texts() = list.children.map { (it as TextView).text.toString() }.toList()
        assertEquals(listOf(app.getString(R.string.ruler_empty)), texts())
        // The empty-list item leads to page 1.
        list.getChildAt(0).performClick()
        assertEquals(1, activity.viewPager.currentItem)

        val dao = ZensaniaDatabase.instance!!.pinChainDao()
        // Rows go in directly through the DAO, and the view model sees them only once its LiveData
        // catch up, hence the waitFor that follows.
        runBlocking(Dispatchers.IO) {
            dao.insertPin(Pin("A", 0.0, 0.0))
            dao.insertPin(Pin("B", 0.0, 0.01))
            // Chain "other" is never selected, so none of its nodes may appear.
            dao.insertChain(Chain("other", listOf(node(1.0), node(1.1))))
            dao.insertChain(Chain("C", listOf(node(0.02), node(0.03))))
        }
        waitFor { vm.allPins.value?.size == 2 && vm.allChains.value?.size == 2 }
        (vm.allPins.value!!.sortedBy { it.name }.map { it.pinId } + -vm.allChains.value!!.first { it.name == "C" }.chainId)
            .forEach(vm::toggleSelection)
        activity.actionMode!!.menu.performIdentifierAction(R.id.add_to_ruler, 0)
        waitFor { true }
        // Unnamed chain nodes show as Start (C) and End (C). Every leg spans 0.01° of longitude,
        // so each reads 1.11 km.
        assertEquals(
            listOf("A", "A to B: 1.11 km", "B", "B to Start (C): 1.11 km", "Start (C)", "Start (C) to End (C): 1.11 km", "End (C)"),
            texts().map { it.substringBefore('\n') }
        )
        assertEquals("B\n" + vm.formatLatLng(0.0, 0.01), texts()[2])
        // Chain 2's points have ids of their own, apart from the pins' 1 and 2
        assertEquals(4, vm.rulerList.value!!.filterIsInstance<ListItem.Point>().map { it.id }.toSet().size)
        // Three legs of 1,113.2 m give 3,339.6 m, shown as 3.34 km.
        assertEquals("Total: 3.34 km", ruler.requireView().findViewById<TextView>(R.id.ruler_total).text.toString())
        ruler.requireView().findViewById<View>(R.id.show_ruler_button).performClick()
        // The show button returns to the map page.
        assertEquals(0, activity.viewPager.currentItem)
    }
}
