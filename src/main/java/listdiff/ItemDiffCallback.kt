/*
 * Feeds two ListItem lists to DiffUtil, judging identity through the supplied callback and
 * contents through equals. The callback is told each time DiffUtil checks contents or asks for a
 * change payload, before the answer is returned.
 */
package listdiff

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import l5.ListItem

class ItemDiffCallback<T : ListItem<out RecyclerView.ViewHolder>>(oldItems: List<T>, newItems: List<T>, val callback: DiffItemCallback<T>) : DiffUtil.Callback() {
    val oldItems: List<T>
    val newItems: List<T>
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return callback.isSameItem(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        callback.onContentChecked(oldItems[oldItemPosition], newItems[newItemPosition])
        // Contents match only by equals. An item type without its own equals therefore compares by
        // reference, and every pair is reported as changed unless both lists hold the same
        // instance.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        callback.onItemChanged(oldItems[oldItemPosition], newItems[newItemPosition])
        // A null payload makes DiffUtil report a plain change with no partial-update data.
        return null
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    init {
        // Both lists are kept as passed in. Changing them while DiffUtil runs would change the
        // positions it indexes.
        this.oldItems = oldItems
        this.newItems = newItems
    }
}
