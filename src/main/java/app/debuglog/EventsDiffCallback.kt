/*
 * DiffUtil callback that matches events of two lists by channelId and counts a matched pair
 * unchanged only when both positions hold the same instance.
 */
package app.debuglog

import androidx.recyclerview.widget.DiffUtil
import videostreams.VideoStreamsEventData

class EventsDiffCallback(
    val oldList: List<VideoStreamsEventData>,
    val newList: List<VideoStreamsEventData>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.channelId == new.channelId
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Identity check, so an equal but new object still counts as changed and is rebound.
        return old === new
    }
}
