/*
 * Compares two event lists for RecyclerView diffing: rows match only when they hold the same
 * object, and their contents match when the titles are equal.
 */
package emergency2

import androidx.recyclerview.widget.DiffUtil

internal class EventsDiffCallback(private val oldList: List<IncomingEmergencyData>, private val newList: List<IncomingEmergencyData>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * This checks identity, not equals, so a rebuilt list of new objects diffs as all removed and
     * inserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] === newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].title == newList[newItemPosition].title
}
