/*
 * Lets the user type a position in the shared view model's current grid system and moves the map
 * there. onCreateDialog builds the view, labels the input with that grid system and pre-fills it
 * from latLng. goTo parses the text with the same system, then either writes the result to
 * mapLocation and closes, or shows an error and stays open. goTo uses the lateinit binding, so
 * onCreateDialog must have run first.
 */
package app.zensania.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.zensania.grid.GridConverter
import app.zensania.system.GridSystem
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R
import com.ixdavo.zensania.databinding.DialogGoToBinding

/**
 * [DialogFragment] to enter grid coordinates to navigate to
 */
class GoToDialogFragment : DialogFragment() {
    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var binding: DialogGoToBinding
    /**
     * Set before the dialog is created to pre-fill the field; a position the converter cannot
     * express leaves the field empty.
     */
    var latLng: LatLng? = null
    private var gridSystem: GridSystem = GridSystem.fromInt(DEFAULT_CODE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        binding = DialogGoToBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        builder.setView(binding.root)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Read once per dialog creation, so the hint and the parsing in goTo use the same system
        // even if the view model changes while the dialog is open.
        gridSystem = viewModel.gridSystem.value ?: GridSystem.fromInt(DEFAULT_CODE)
        binding.apply {
            // As an expression this when must cover every GridSystem value, so a new system needs
            // a branch here.
            newPinGridsInput.hint = when (gridSystem) {
                GridSystem.UTM -> getString(R.string.utm)
                GridSystem.MGRS -> getString(R.string.mgrs)
                GridSystem.WGS_84 -> getString(R.string.wgs_84)
                GridSystem.KERTAU -> getString(R.string.kertau)
                GridSystem.BNG -> getString(R.string.bng)
                GridSystem.QTH -> getString(R.string.qth)
            }

            newPinGridsEditText.setOnKeyListener(GoToKeyListener(this@GoToDialogFragment))
            goButton.setOnClickListener(GoToClickListener(this@GoToDialogFragment))
        }

        latLng?.let {
            binding.newPinGridsEditText.setText(GridConverter.convert(gridSystem, it)?.toString() ?: "")
        }

        return dialog
    }

    /** Shows the place the field names in the grid system in use and closes; none: an error. */
    fun goTo() {
        val coordinate = GridConverter.parse(gridSystem, binding.newPinGridsEditText.text.toString())
        if (coordinate == null) {
            binding.newPinGridsInput.error = getString(R.string.grid_not_found)
            return
        }
        viewModel.mapLocation.value = coordinate.latLng
        dismiss()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
