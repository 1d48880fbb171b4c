package app.pins.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.SectionItemBinding

/**
 * ViewHolder class to represent a static section header in [PinAdapter]
 */
class SectionViewHolder(val binding: SectionItemBinding) : RecyclerView.ViewHolder(binding.root)
