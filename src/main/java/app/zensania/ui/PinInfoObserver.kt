package app.zensania.ui

import androidx.lifecycle.Observer
import app.db.Pin

/**
 * Shows the selected [Pin] in its [PinInfoDialogFragment]
 */
class PinInfoObserver(private val fragment: PinInfoDialogFragment) : Observer<Pin> {
    override fun onChanged(value: Pin) = fragment.showPin(value)
}
