/*
 * Holds the Go-to dialog's input layout, text field and Go button, each found by id once. A
 * missing id throws as the binding is made, since each result is stored in a non-null property.
 */
package com.ixdavo.zensania.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixdavo.zensania.R

/** View binding of dialog_go_to.xml. */
class DialogGoToBinding(val root: View) {
    val newPinGridsInput: TextInputLayout = root.findViewById(R.id.new_pin_grids_input)
    val newPinGridsEditText: TextInputEditText = root.findViewById(R.id.new_pin_grids_edit_text)
    val goButton: Button = root.findViewById(R.id.go_button)

    companion object {
        // With attach true and a parent, the root passed in is that parent, because LayoutInflater
        // then returns the parent rather than the inflated layout.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogGoToBinding(inflater.inflate(R.layout.dialog_go_to, parent, attach))
    }
}
