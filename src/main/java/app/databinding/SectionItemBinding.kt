/*
 * Wraps an inflated section_item layout and looks up its one name TextView at construction.
 * inflate inflates the layout with the given parent and attach flag, then wraps it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdavo.zensania.R

/** View binding of section_item.xml */
class SectionItemBinding(val root: View) {
    val sectionName: TextView = root.findViewById(R.id.section_name)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SectionItemBinding(inflater.inflate(R.layout.section_item, parent, attach))
    }
}
