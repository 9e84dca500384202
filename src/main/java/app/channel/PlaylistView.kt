package app.channel

import app.call5.BrideVel
import app.model.Channel2
import app.model.User2
import app.settings.AppPreferences
import events.ServiceHandle
import io.reactivex.Observable
import java.util.Comparator

/**
 * The channel directory: every channel by id and in sorted order, the current (pinned) channel,
 * selection, filter, listen flags and the watch of the current channel.
 */
interface PlaylistView : ServiceHandle {
    /** Moves the user to channelId, lowering the old channel's count. */
    fun updateRow(currentUser: User2, channelId: Int)
    fun removeItem(currentUser: User2)
    fun clearSelection()
    fun setDuration(lastActionWithChannel: Long)
    fun addItem(channel: Channel2)
    fun pickItem(preferPrevious: Boolean): Channel2?
    fun removeEntry(channel: Channel2?)
    fun sortItems()
    fun setFlag(channelId: Int, active: Boolean)
    fun select(channelId: Int)
    fun remove(channelId: Int)
    fun getAllItems(): List<Channel2>
    fun getCurrentItem(): Channel2
    fun setFilter(v: String)
    fun setListener(state: BrideVel.CallState)
    fun setSelected(channelId: Int, pending: Boolean)
    fun isSelected(channelId: Int): Boolean
    fun toggle(position: Int)
    fun observeItems(): Observable<Channel2>
    fun setTitle(v: String)
    fun getDuration(): Long
    fun setIndex(x: Int)
    fun createComparator(sortOrder: AppPreferences.SortOrder): Comparator<Channel2>
    fun getCount(): Int
    fun observeSelected(): Observable<Channel2>
    fun refresh()
    fun isEmpty(): Boolean
    fun replaceItem(channel: Channel2)
    fun getPosition(): Int
    fun getVisibleItems(): List<Channel2>
    fun isLoading(): Boolean
    fun getTitle(): String
    fun getAdapter(): ChannelEventListener
    fun getItemAt(channelId: Int): Channel2?
    fun hasItems(): Boolean
}
