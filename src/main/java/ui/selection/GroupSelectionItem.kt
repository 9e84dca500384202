/*
 * Wraps a channel for the selection list, adding a mutable checked flag and an ordering.
 */
package ui.selection

import app.model.Channel2
import java.util.Comparator

data class GroupSelectionItem(val channel: Channel2, val comparator: Comparator<Channel2>) : Comparable<GroupSelectionItem> {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it.
     */
    var checked: Boolean = false
    val channelName: String = channel.name

    private val sortOrder: Int = channel.channelId

    /**
     * Items with channelId -1 sort before the others. Among the rest the comparator decides, and
     * channelId breaks ties: ids 3 and 7 that the comparator sees as equal compare negative.
     */
    override fun compareTo(other: GroupSelectionItem): Int {
        return if (sortOrder != -1 && other.sortOrder != -1) {
            var compareResult = comparator.compare(this.channel, other.channel)
            if (compareResult == 0) {
                // fall back to the channel id when the comparator sees both as equal
                compareResult = sortOrder.compareTo(other.sortOrder)
            }
            compareResult
        } else {
            if (sortOrder != -1) 1 else -1
        }
    }
}
