/*
 * Shows the view model's rulerList as one TextView row per item in ruler_list, with each line's
 * length and the sum of all line lengths. refresh rebuilds the rows from scratch. It runs whenever
 * gridSystem emits, and from the activity after an add to the ruler. The button asks for ruler
 * mode by pulsing rulerModeEvent.
 */
package app.main.ui.ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.zensania.ui.chain.metresBetween
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R

/** The ruler page: the view model's ruler list, each line's length and their total. */
class RulerFragment : Fragment() {
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ruler, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.show_ruler_button).setOnClickListener { viewModel.pulse(viewModel.rulerModeEvent) }
        // Grid references follow the grid system in use
        viewModel.gridSystem.observe(viewLifecycleOwner) { refresh() }
    }

    /** Lists the ruler's items again. */
    fun refresh() {
        // Does nothing before the view exists or after it is gone.
        val view = view ?: return
        val list = view.findViewById<LinearLayout>(R.id.ruler_list)
        list.removeAllViews()
        var total = 0.0
        // rulerList must hold a value, or the !! throws.
        for (item in viewModel.rulerList.value!!) {
            val row = TextView(requireContext()).apply { setPadding(40, 24, 40, 24) }
            row.text = when (item) {
                ListItem.Empty -> {
                    // Only the empty item is clickable; it pulses the event that asks for the pins
                    // page.
                    row.setOnClickListener { viewModel.pulse(viewModel.navigateToPinsEvent) }
                    getString(R.string.ruler_empty)
                }
                is ListItem.Point ->
                    "${item.name}\n${viewModel.formatLatLng(item.position.latitude, item.position.longitude)}"
                is ListItem.Line -> {
                    // A line's length is the sum of metresBetween over consecutive points, so
                    // points A, B, C give AB + BC.
                    val length = item.points.zipWithNext(::metresBetween).sum()
                    // Only lines add to the total; points add nothing.
                    total += length
                    getString(R.string.ruler_line, item.startName, item.endName, viewModel.formatDistance(length))
                }
            }
            list.addView(row)
        }
        view.findViewById<TextView>(R.id.ruler_total).text = getString(R.string.ruler_total, viewModel.formatDistance(total))
    }
}
