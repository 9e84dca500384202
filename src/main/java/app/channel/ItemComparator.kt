package app.channel

import app.model.Channel2
import app.settings.AppPreferences

/**
 * Orders channels by the list's sort setting: by their index (the server's order) or by name, up
 * or down. The current (pinned) channel keeps its place: the channel keys step from it to its
 * neighbours in this order (ChannelListPresenter).
 */
class ItemComparator(
    private val ignoreCase: Boolean,
    private val sortOrder: AppPreferences.SortOrder
) : Comparator<Channel2> {

    override fun compare(a: Channel2, b: Channel2): Int {
        return when (sortOrder) {
            AppPreferences.SortOrder.INDEX_ASC -> a.compareTo(b)
            AppPreferences.SortOrder.INDEX_DESC -> b.compareTo(a)
            AppPreferences.SortOrder.AZ_ASC -> a.name.compareTo(b.name, ignoreCase)
            AppPreferences.SortOrder.AZ_DESC -> b.name.compareTo(a.name, ignoreCase)
        }
    }
}
