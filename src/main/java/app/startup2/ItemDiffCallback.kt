/*
 * Compares two MenuEntry lists for DiffUtil: items match only when they are the same object, and
 * their contents match when target class, title and order are all equal.
 */
package app.startup2

import androidx.recyclerview.widget.DiffUtil
import app.feature.MenuEntry

class ItemDiffCallback(
    private val oldList: List<MenuEntry>,
    private val newList: List<MenuEntry>
) : DiffUtil.Callback() {

    override fun getNewListSize() = newList.size

    override fun getOldListSize() = oldList.size

    /**
     * Reference identity, so an equal but newly created entry counts as a removal plus an
     * insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] === newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].run {
            targetClass == newList[newItemPosition].targetClass &&
                title == newList[newItemPosition].title &&
                order == newList[newItemPosition].order
        }
}
