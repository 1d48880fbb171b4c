/*
 * Wraps an inflated pin_item layout and looks up its colour, name and selection views once, at
 * construction. inflate inflates the layout with the given parent and attach flag, then wraps it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdavo.zensania.R

/** View binding of pin_item.xml */
class PinItemBinding(val root: View) {
    val pinColor: View = root.findViewById(R.id.pin_color)
    val pinName: TextView = root.findViewById(R.id.pin_name)
    val pinSelection: TextView = root.findViewById(R.id.pin_selection)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PinItemBinding(inflater.inflate(R.layout.pin_item, parent, attach))
    }
}
