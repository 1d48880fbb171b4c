/*
 * Shows the pins page's mixed list: HeaderItem rows use the section layout (view type 1), and
 * every other item uses the pin layout (type 0). Pins and chains are bound the same way, through
 * their MapItem name and colour plus their selection index. Taps and long presses go to onClick.
 * PinDiffCallback matches rows by id and compares them by equality, so a submitted list rebinds
 * only the rows that changed.
 */
package app.pins.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PinItemBinding
import app.databinding.SectionItemBinding
import app.db.MapItem
import app.map.pins.PinStyles

/**
 * [ListAdapter] of the pins page: pins and chains as [PinViewHolder]s, headers as
 * [SectionViewHolder]s. [onClick] gets the item tapped and whether it was a long press.
 */
class PinAdapter(val resources: Resources, private val onClick: (PinListItem, Boolean) -> Unit) :
    ListAdapter<PinListItem, RecyclerView.ViewHolder>(PinDiffCallback) {

    /**
     * onCreateViewHolder picks the layout from this type, and the casts in onBindViewHolder rely
     * on both using the same HeaderItem test.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is HeaderItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) SectionViewHolder(SectionItemBinding.inflate(inflater, parent, false))
        else PinViewHolder(PinItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is HeaderItem -> (holder as SectionViewHolder).binding.sectionName.text = item.headerName
            is PinItem -> bind(holder as PinViewHolder, item, item.pin, item.selectionIndex)
            is ChainWrapper -> bind(holder as PinViewHolder, item, item.chain, item.selectionIndex)
        }
    }

    private fun bind(holder: PinViewHolder, item: PinListItem, mapItem: MapItem, selectionIndex: Int) =
        holder.binding.apply {
            pinName.text = mapItem.name
            // The item's color is an index into PinStyles.colorResources.
            pinColor.setBackgroundColor(root.context.getColor(PinStyles.colorResources[mapItem.color]))
            // Place in the selection, counted from 1; -1 = not selected
            pinSelection.text = (selectionIndex + 1).toString()
            pinSelection.visibility = if (selectionIndex < 0) View.GONE else View.VISIBLE
            // Listeners are set again on every bind, so a recycled row reports the item it now
            // shows.
            root.setOnClickListener { onClick(item, false) }
            root.setOnLongClickListener { onClick(item, true); true }
        }
}

private object PinDiffCallback : DiffUtil.ItemCallback<PinListItem>() {
    /**
     * The same id means the same row, even when its contents changed.
     */
    override fun areItemsTheSame(oldItem: PinListItem, newItem: PinListItem) = oldItem.id == newItem.id
    /**
     * Relies on the items' data-class equality, so any changed field rebinds the row.
     */
    override fun areContentsTheSame(oldItem: PinListItem, newItem: PinListItem) = oldItem == newItem
}
