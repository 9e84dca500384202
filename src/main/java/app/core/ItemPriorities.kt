package app.core

import app.channels.ChannelListPresenter
import app.feature.MenuEntry
import app.history.HistoryFeature
import app.map5.MapFeature
import feature.users.UserListFeature

/**
 * Registry of priority values for known menu entries.
 *
 * Entries with a registered priority use it as their sort value; all other entries
 * use their own [MenuEntry.order].
 *
 * Currently registered priorities:
 * - [UserListFeature]: 0 (highest priority)
 * - [ChannelListPresenter]: 1
 * - [MapFeature]: 2
 * - [HistoryFeature]: 3
 */
object ItemPriorities {

    /** Priority lookup table keyed by the class name of each feature. */
    val PRIORITIES: HashMap<String, Int> = hashMapOf(
        UserListFeature::class.java.name to 0,
        ChannelListPresenter::class.java.name to 1,
        MapFeature::class.java.name to 2,
        HistoryFeature::class.java.name to 3
    )

    /**
     * Computes the sort-order priority for a [MenuEntry].
     *
     * If the entry's target class has a registered priority in [PRIORITIES],
     * that value is returned; otherwise the entry's own [MenuEntry.order] is used.
     *
     * @param entry The menu entry whose priority should be determined.
     * @return The integer priority — lower values mean higher priority.
     */
    fun priorityOf(entry: MenuEntry): Int {
        // The lookup uses the fully qualified Java class name, the same form as the keys.
        // Registered values are not offset, so an entry with order 2 ties with MapFeature.
        return PRIORITIES[entry.targetClass.name] ?: entry.order
    }

    /** Orders menu entries by [priorityOf], highest priority first. */
    val comparator: Comparator<MenuEntry> = compareBy(::priorityOf)
}
