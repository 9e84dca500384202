/*
 * Immutable row data for the accordion selector, with the diff rules its adapter uses.
 */
package app.chat.chipinput

import androidx.recyclerview.widget.DiffUtil

data class AccordionSelectorItem(
    val id: Int,
    val text: String,
    val selected: Boolean
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccordionSelectorItem>() {
            // Rows match by id alone, so an item whose text or selection changes under the same id
            // is rebound in place, not removed and re-added.
            override fun areItemsTheSame(
                oldItem: AccordionSelectorItem,
                newItem: AccordionSelectorItem
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: AccordionSelectorItem,
                newItem: AccordionSelectorItem
            ): Boolean = oldItem == newItem
        }

        fun AccordionSelectorItem.withSelected(selected: Boolean) = copy(
            id = id,
            text = text,
            selected = selected
        )
    }
}
