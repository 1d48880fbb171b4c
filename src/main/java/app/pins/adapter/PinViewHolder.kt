package app.pins.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PinItemBinding

/**
 * ViewHolder class to represent the view of a [Pin]
 */
class PinViewHolder(val binding: PinItemBinding) : RecyclerView.ViewHolder(binding.root)
