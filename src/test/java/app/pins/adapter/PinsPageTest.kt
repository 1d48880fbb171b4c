/*
 * Drives the saved-pins page of the main activity under Robolectric and checks what its list shows
 * after sorting, taps, long presses, pasting, importing and deleting. Each test calls start first.
 * start stores two pins and a chain through the database's DAO, moves the pager to the page and
 * waits until the rows match shown. rows reads the list back as short strings, so every check
 * compares lists such as "#Trip" for a header or "Alpha:1" for a selected item. The view model
 * reached through main holds the selection and the sort preferences, which the tests read after
 * the UI has acted.
 */
package app.pins.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.Chain
import app.db.ChainNode
import app.db.Pin
import app.zensania.ui.PinInfoDialogFragment
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R
import com.ixdavo.zensania.app
import com.ixdavo.zensania.database.ZensaniaDatabase
import com.ixdavo.zensania.startMain
import com.ixdavo.zensania.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PinsPageTest {
    private lateinit var main: MainActivity
    private lateinit var page: SavedFragment
    private val vm get() = main.viewModel
    private val list get() = page.requireView().findViewById<RecyclerView>(R.id.pin_list)
    /**
     * The order the page shows straight after start: Beta, then Route, then Alpha under its Trip
     * group header.
     */
    private val shown = listOf("Beta", "Route", "#Trip", "Alpha")

    /** Starts the app with two pins (ids 1, 2) and a chain (id 1) stored, on the pins page */
    private fun start() {
        main = startMain().get()
        val dao = ZensaniaDatabase.instance!!.pinChainDao()
        // The join makes all three inserts finish before the pager moves and the first wait
        // begins.
        thread {
            dao.insertPin(Pin("Alpha", 3.1, 101.6, 1, group = "Trip", description = "Camp"))
            dao.insertPin(Pin("Beta", 3.2, 101.7))
            dao.insertChain(Chain("Route", listOf(ChainNode("", LatLng(3.0, 101.0), null)), 4))
        }.join()
        main.viewPager.currentItem = 1
        // The page is found by the tag f1, which matches the pager position 1 set just above.
        page = main.supportFragmentManager.findFragmentByTag("f1") as SavedFragment
        waitFor { rows() == shown }
    }

    /**
     * Throws if position i has no bound view holder, so only rows already laid out can be used.
     */
    private fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    private fun click(id: Int) = page.requireView().findViewById<View>(id).performClick()

    /** The rows shown: headers as #name, selected items with :place */
    private fun rows() = (0 until list.adapter!!.itemCount).map {
        // A row not yet laid out reads as null, so the list differs from any expected one and
        // waitFor keeps waiting.
        val view = list.findViewHolderForAdapterPosition(it)?.itemView ?: return@map null
        // A row without a pin_name view is a header, and its whole view is the TextView that holds
        // the group name.
        val name = view.findViewById<TextView>(R.id.pin_name) ?: return@map "#" + (view as TextView).text
        val place = view.findViewById<TextView>(R.id.pin_selection)
        "${name.text}" + if (place.visibility == View.VISIBLE) ":" + place.text else ""
    }

    @Test
    fun listFollowsTheChosenOrder() {
        start()
        // Alpha was stored with 1 as its fourth argument, and its colour swatch is the orange tag
        // colour.
        assertEquals(app.getColor(R.color.tagOrange), (row(3).findViewById<View>(R.id.pin_color).background as ColorDrawable).color)
        click(R.id.sort_by_type)
        waitFor { rows() == listOf("#Pins", "Alpha", "Beta", "#Routes and areas", "Route") }
        click(R.id.sort_descending)
        waitFor { rows() == listOf("#Pins", "Beta", "Alpha", "#Routes and areas", "Route") }
        // After the page switches to sorting by type and then to descending, the sort order is
        // kept as 2 and the direction as 1 in preferences.
        assertEquals(2, vm.preferences.getInt("sort_order", 0))
        assertEquals(1, vm.preferences.getInt("sort_descending", 0))
    }

    @Test
    fun tapOnPinShowsItsInfo() {
        start()
        // Position 3 is Alpha, the only pin with a group and a description, so each info field can
        // be told apart.
        row(3).performClick()
        // Reads a text from the first open info dialog. With no dialog open it yields the string
        // "null", so the wait below keeps waiting.
        val text = { id: Int ->
            main.supportFragmentManager.fragments.filterIsInstance<PinInfoDialogFragment>().firstOrNull()
                ?.dialog?.findViewById<TextView>(id)?.text.toString()
        }
        waitFor { text(R.id.pin_info_name) == "Alpha" }
        assertEquals(vm.formatLatLng(3.1, 101.6), text(R.id.pin_info_grid))
        assertEquals("Trip", text(R.id.pin_info_group))
        assertEquals("Camp", text(R.id.pin_info_description))
    }

    @Test
    fun longPressAndTapsBuildTheSelection() {
        start()
        row(3).performLongClick()
        // A long press starts the selection with Alpha numbered 1.
        waitFor { rows() == listOf("Beta", "Route", "#Trip", "Alpha:1") }
        assertEquals(true, vm.selectionActive.value)
        row(1).performClick()
        row(0).performClick()
        waitFor { rows() == listOf("Beta:3", "Route:2", "#Trip", "Alpha:1") }
        // Selection ids are kept in tap order, with pin ids as they are and the chain's id 1 as
        // -1, which gives 1, -1, 2 for Alpha, Route and Beta.
        assertEquals(listOf(1L, -1L, 2L), vm.selectedIds)
        // Tapping each selected row again removes it. Once none is left, the selection ends and
        // the plain list returns.
        for (i in listOf(3, 1, 0)) row(i).performClick()
        waitFor { rows() == shown }
        assertEquals(false, vm.selectionActive.value)
    }

    @Test
    fun pasteAndImportOfBadCodes() {
        start()
        val field = page.requireView().findViewById<TextView>(R.id.share_code)
        // The clipboard is still empty here, so pasting must show the paste error.
        click(R.id.paste_button)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.paste_error) }
        (app.getSystemService(ClipboardManager::class.java)).setPrimaryClip(ClipData.newPlainText("", "no code"))
        click(R.id.paste_button)
        waitFor { field.text.toString() == "no code" }
        // Importing text that is not a code, and then an empty field, each show the import error.
        // Together with the paste error that makes three toasts.
        click(R.id.import_button)
        field.text = ""
        click(R.id.import_button)
        waitFor { ShadowToast.shownToastCount() == 3 }
        assertEquals(app.getString(R.string.import_error), ShadowToast.getTextOfLatestToast())
        // The failed imports leave the stored pins and chain as they were.
        assertEquals(shown, rows())
    }

    @Test
    fun deleteThenUndo() {
        start()
        row(3).performLongClick()
        row(1).performClick()
        waitFor { vm.selectedIds.size == 2 }
        // Deletes Alpha and Route through the action mode's menu, which leaves only Beta.
        main.actionMode!!.menu.performIdentifierAction(R.id.delete_pins, 0)
        waitFor { rows() == listOf("Beta") && main.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        // The snackbar's action undoes the delete, and the full list comes back.
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor { rows() == shown }
    }
}
