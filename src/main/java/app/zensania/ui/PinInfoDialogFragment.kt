/*
 * Displays the pin selected in the shared view model in a themed dialog. onCreateDialog inflates
 * the layout and observes selectedPin with the fragment as lifecycle owner, handing the observer
 * this fragment. showPin fills the name, grid, group and description fields.
 */
package app.zensania.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.db.Pin
import com.ixdavo.zensania.MainViewModel
import com.ixdavo.zensania.R
import com.ixdavo.zensania.databinding.DialogPinInfoBinding

/**
 * Shows detailed information for a specific [Pin]
 */
class PinInfoDialogFragment : DialogFragment() {
    private var pinId = -1L
    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var binding: DialogPinInfoBinding


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_Zensania_InfoDialogs)
        binding = DialogPinInfoBinding.inflate(LayoutInflater.from(context), null, false)
        builder.setView(binding.root)

        // Registered after binding is inflated, since showPin reads the lateinit binding.
        viewModel.selectedPin.observe(this, PinInfoObserver(this))

        return builder.create()
    }

    /** Shows the [pin]'s name, grid reference in the current grid system, group and description */
    fun showPin(pin: Pin) {
        binding.pinInfoName.text = pin.name
        // Formatted with the view model's grid settings at call time, so this text is only
        // refreshed when showPin runs again.
        binding.pinInfoGrid.text = viewModel.formatLatLng(pin.latitude, pin.longitude)
        binding.pinInfoGroup.text = pin.group
        binding.pinInfoDescription.text = pin.description
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
