package app.pins.adapter

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.ixdavo.zensania.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class to paste from the clipboard and handle the result. If it is not null we set it as the text for
 * [shareCodeText], otherwise we display a [Toast]
 */
class PasteShareCodeJob(private val fragment: SavedFragment, private val shareCodeText: TextInputEditText) {

    /**
     * Only the UI update is switched to the main thread, so the caller may run this off the main
     * thread.
     */
    suspend fun paste() {
        val clipboard =
            fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip

        // Only the first clip item is read. A null clip or an item without text gives null, which
        // shows the error toast.
        val shareCode =
            clip?.getItemAt(0)?.text

        withContext(Dispatchers.Main) {
            if (shareCode != null) shareCodeText.setText(shareCode)
            else Toast.makeText(fragment.context, R.string.paste_error, Toast.LENGTH_SHORT).show()
        }
    }
}
