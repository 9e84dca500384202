/*
 * Keeps an item's view binding so adapters can reach its views typed.
 */
package ui.conference.cell

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class CellViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
