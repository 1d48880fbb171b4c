/*
 * Opens the Go to dialog in chosen grid systems. A valid reference must move the map and close the
 * dialog, and a bad one must leave both the map and the dialog as they were. show stores the
 * system as a preference before opening the dialog, so the field's hint and parsing follow it.
 * assertAt waits for the dialog to go and then compares the view model's map location.
 */
package app.zensania.ui

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.di.PrefKey
import app.zensania.system.GridSystem
import com.google.android.material.textfield.TextInputLayout
import com.ixdavo.zensania.R
import com.ixdavo.zensania.startMain
import com.ixdavo.zensania.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoToDialogTest {
    @Test
    fun goesToTheReferenceOrShowsAnError() {
        val activity = startMain().get()
        val viewModel = activity.viewModel
        val fragments = activity.supportFragmentManager
        /** Shows Go to in [system] with [text] typed; returns its dialog's field. */
        fun show(system: GridSystem, text: String): TextInputLayout {
            // The system is stored by its ordinal and must be set before the dialog is shown.
            viewModel.setPreference(PrefKey.GRID_SYSTEM, system.ordinal)
            val fragment = GoToDialogFragment().apply { show(fragments, "go_to") }
            waitFor { fragment.dialog?.isShowing == true }
            val input = fragment.dialog!!.findViewById<TextInputLayout>(R.id.new_pin_grids_input)
            // Only sets the text. Nothing is submitted until Enter or the Go button.
            input.findViewById<EditText>(R.id.new_pin_grids_edit_text).setText(text)
            return input
        }
        fun assertAt(lat: Double, lng: Double) {
            waitFor { fragments.findFragmentByTag("go_to") == null }
            // A tolerance of 1e-5 degrees, about a metre in latitude, allows for the one-metre
            // resolution of five-digit references.
            assertEquals(lat, viewModel.mapLocation.value!!.latitude, 1e-5)
            assertEquals(lng, viewModel.mapLocation.value!!.longitude, 1e-5)
        }

        // Enter in MGRS, then the Go button in BNG: the map goes to the place, the dialog closes.
        val mgrs = show(GridSystem.MGRS, "18S UJ 23478 06483")
        assertEquals("MGRS", mgrs.hint)
        val field = mgrs.findViewById<EditText>(R.id.new_pin_grids_edit_text)
        // Both the down and the up event are sent, as a real key press would send them.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertAt(38.8895, -77.0353)
        show(GridSystem.BNG, "TG 51539 13138").rootView.findViewById<View>(R.id.go_button).performClick()
        assertAt(52.65757, 1.717922)

        // Odd digits and an empty field: an error, the dialog stays.
        val shown = viewModel.mapLocation.value
        for (text in listOf("TG 5153 131", "")) {
            val input = show(GridSystem.BNG, text)
            input.rootView.findViewById<View>(R.id.go_button).performClick()
            assertNotNull(input.error)
            // assertSame checks that the very same location object is still held, so nothing was
            // set, not even an equal value.
            assertSame(shown, viewModel.mapLocation.value)
            val dialog = fragments.findFragmentByTag("go_to") as GoToDialogFragment
            assertTrue(dialog.dialog!!.isShowing)
            // The dialog is dismissed, and its fragment must be gone before the next show reuses
            // the go_to tag.
            dialog.dismiss()
            waitFor { fragments.findFragmentByTag("go_to") == null }
        }
    }
}
