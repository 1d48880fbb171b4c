package app.zensania.ui

import android.view.KeyEvent
import android.view.View

/** Enter in the Go-to field goes to the place it names. */
class GoToKeyListener(private val fragment: GoToDialogFragment) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) fragment.goTo()
        return true
    }
}

/** The Go button goes to the place the field names. */
class GoToClickListener(private val fragment: GoToDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.goTo()
}
