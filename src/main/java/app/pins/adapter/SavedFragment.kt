/*
 * Builds the pins page: a PinAdapter list plus controls for sort order, descending order,
 * share-code paste and import, and undo of deletes. The sort controls write preferences through
 * the view model. The view model's sortOrder, sortDescending, pins, chains and selection each
 * trigger sort, which passes the current values to SortPinsJob to build and submit the list. Taps
 * go to onItemClick, which toggles the selection or opens a pin's info dialog.
 */
package app.pins.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.di.PrefKey
import app.zensania.ui.PinInfoDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R
import kotlinx.coroutines.launch

/**
 * Pins page: the stored pins and chains in the chosen order, their selection, share codes and
 * undo of a delete
 */
class SavedFragment : Fragment() {

    private val viewModel: MainViewModel by activityViewModels()
    lateinit var adapter: PinAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_saved, container, false)
        // Created here, before any observer below can call sort, which uses it.
        adapter = PinAdapter(resources, ::onItemClick)
        view.findViewById<RecyclerView>(R.id.pin_list).adapter = adapter

        // The order's buttons in SortOrder's order
        val orderIds = listOf(R.id.sort_by_group, R.id.sort_by_name, R.id.sort_by_type)
        val order = view.findViewById<RadioGroup>(R.id.sort_order)
        val descending = view.findViewById<CheckBox>(R.id.sort_descending)
        // Stores the checked button's position in orderIds, so the second button stores 1.
        order.setOnCheckedChangeListener { _, id ->
            viewModel.setPreference(PrefKey.SORT_ORDER, orderIds.indexOf(id))
        }
        descending.setOnCheckedChangeListener { _, checked ->
            viewModel.setPreference(PrefKey.SORT_DESCENDING, if (checked) 1 else 0)
        }
        // Checking a button or the box fires the change listeners above, which write the value
        // just received back to the preference. Each observer then sorts again.
        viewModel.sortOrder.observe(viewLifecycleOwner) { order.check(orderIds[it.ordinal]); sort() }
        viewModel.sortDescending.observe(viewLifecycleOwner) { descending.isChecked = it; sort() }
        viewModel.allPins.observe(viewLifecycleOwner) { sort() }
        viewModel.allChains.observe(viewLifecycleOwner) { sort() }
        viewModel.selection.observe(viewLifecycleOwner) { sort() }

        // A non-null value means items were just deleted. Undo restores them in the fragment's
        // lifecycle scope.
        viewModel.deletedItems.observe(viewLifecycleOwner) {
            if (it != null) Snackbar.make(view, R.string.items_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo) { lifecycleScope.launch { viewModel.restoreDeleted() } }
                .show()
        }

        val shareCode = view.findViewById<TextInputEditText>(R.id.share_code)
        view.findViewById<View>(R.id.paste_button).setOnClickListener {
            lifecycleScope.launch { PasteShareCodeJob(this@SavedFragment, shareCode).paste() }
        }
        view.findViewById<View>(R.id.import_button).setOnClickListener {
            // The text is read when the button is pressed, before the coroutine starts.
            val code = shareCode.text.toString()
            lifecycleScope.launch {
                // A blank code is rejected without calling importShareCode; a false result from
                // the import shows the same error.
                if (code.isBlank() || !viewModel.importShareCode(code))
                    Toast.makeText(context, R.string.import_error, Toast.LENGTH_SHORT).show()
            }
        }
        return view
    }

    /** Sorts the stored pins and chains into the list; waits for the order to be known */
    private fun sort() {
        // sortOrder is required. While it has no value, sort returns early, and the first
        // sortOrder emission sorts.
        val job = SortPinsJob(
            viewModel.allPins.value, viewModel.allChains.value, viewModel.sortOrder.value ?: return,
            viewModel.selectedIds, viewModel.sortDescending.value != true, adapter
        )
        // Runs in the view's lifecycle scope, so a job still running when the view is destroyed is
        // cancelled. Each emission starts its own job.
        viewLifecycleOwner.lifecycleScope.launch { job.sortAndSubmitList() }
    }

    /** A long press, or any tap during a selection, picks the item; a tap on a pin shows its info */
    private fun onItemClick(item: PinListItem, longPress: Boolean) {
        // While anything is selected, a plain tap also toggles, so one long press starts
        // multi-selection.
        if (longPress || viewModel.selectedIds.isNotEmpty()) {
            viewModel.toggleSelection(item.id)
        } else if (item is PinItem) {
            // Only pins open the dialog, with selectedPin set before it is shown. A plain tap on a
            // chain with no selection does nothing.
            viewModel.selectedPin.value = item.pin
            PinInfoDialogFragment().show(parentFragmentManager, null)
        }
    }
}
