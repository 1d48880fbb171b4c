/*
 * Holds the pin info dialog's four text views, each found by id once when the binding is made.
 */
package com.ixdavo.zensania.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdavo.zensania.R

/** View binding of dialog_pin_info.xml */
class DialogPinInfoBinding(val root: View) {
    val pinInfoName: TextView = root.findViewById(R.id.pin_info_name)
    val pinInfoGrid: TextView = root.findViewById(R.id.pin_info_grid)
    val pinInfoGroup: TextView = root.findViewById(R.id.pin_info_group)
    val pinInfoDescription: TextView = root.findViewById(R.id.pin_info_description)

    companion object {
        // Unlike FragmentGpsBinding.inflate, this leaves attaching to the inflater, so with attach
        // true the parent becomes root.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogPinInfoBinding(inflater.inflate(R.layout.dialog_pin_info, parent, attach))
    }
}
