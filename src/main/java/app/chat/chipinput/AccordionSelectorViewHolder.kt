/*
 * Keeps the row binding so the adapter reaches its checkbox and label directly.
 */
package app.chat.chipinput

import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.features.chat.databinding.ItemAccordionSelectorBinding

internal class AccordionSelectorViewHolder(val binding: ItemAccordionSelectorBinding) :
    RecyclerView.ViewHolder(binding.root)
