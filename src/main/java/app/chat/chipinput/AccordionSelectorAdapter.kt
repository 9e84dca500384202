/*
 * Shows accordion selector rows in a RecyclerView and reports row clicks through onItemClick. The
 * adapter itself is the one click listener for every row, and each bind stores the current item in
 * the row's tag. A click therefore reports the item bound now, not the one present when the row
 * was created.
 */
package app.chat.chipinput

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.norvivex.flex.features.chat.databinding.ItemAccordionSelectorBinding

/**
 * Adapter for accordion selector
 */
internal class AccordionSelectorAdapter(private val onItemClick: (item: AccordionSelectorItem) -> Unit) :
    ListAdapter<AccordionSelectorItem, AccordionSelectorViewHolder>(AccordionSelectorItem.DIFF_CALLBACK),
    View.OnClickListener {

    override fun onClick(v: View?) {
        (v?.tag as? AccordionSelectorItem)?.let(onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccordionSelectorViewHolder {
        val binding = ItemAccordionSelectorBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = AccordionSelectorViewHolder(binding)
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: AccordionSelectorViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tag = item
        // The row, its checkbox's checked state and its checkbox's activated state all follow
        // item.selected, so a recycled row never keeps a previous item's state.
        holder.itemView.isActivated = item.selected
        holder.binding.checkboxSelected.isChecked = item.selected
        holder.binding.checkboxSelected.isActivated = item.selected
        holder.binding.textViewLabel.text = item.text
    }

    /** Shows items; onCommitted runs once the list on screen is the new one. */
    fun submitItems(items: List<AccordionSelectorItem>, onCommitted: () -> Unit) = submitList(items) { onCommitted() }
}
