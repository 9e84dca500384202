package app.channel

import app.model.Channel2
import app.settings.AppPreferences

/**
 * Orders channels by the list's sort setting: by their index (the server's order) or by name, up
 * or down. With pinnedFirst the current (pinned) channel leads.
 */
class ItemComparator(
    private val pinnedFirst: Boolean,
    private val sortOrder: AppPreferences.SortOrder
) : Comparator<Channel2> {

    override fun compare(a: Channel2, b: Channel2): Int {
        if (pinnedFirst && a.pinned != b.pinned) return if (a.pinned) -1 else 1
        return when (sortOrder) {
            AppPreferences.SortOrder.INDEX_ASC -> a.compareTo(b)
            AppPreferences.SortOrder.INDEX_DESC -> b.compareTo(a)
            AppPreferences.SortOrder.AZ_ASC -> a.name.compareTo(b.name, ignoreCase = true)
            AppPreferences.SortOrder.AZ_DESC -> b.name.compareTo(a.name, ignoreCase = true)
        }
    }
}
