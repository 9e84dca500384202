package shortcut2

import shortcut.ShortcutComparator
import shortcut.ShortcutItem

internal class ShortcutListMerger(
        val filter: (ShortcutItem) -> Boolean,
        val comparator: Comparator<ShortcutItem>? = ShortcutComparator
) : Function3<List<ShortcutItem>, List<ShortcutItem>, List<ShortcutItem>, List<ShortcutItem>> {

    override fun invoke(
            fromFeatures: List<ShortcutItem>,
            individual: List<ShortcutItem>,
            statusMessage: List<ShortcutItem>
    ): List<ShortcutItem> {
        // Joins the three lists in argument order and keeps duplicates.
        return mutableListOf<ShortcutItem>().also {
            it += fromFeatures
            it += individual
            it += statusMessage
        }.filter {
            filter(it)
        }.let {
            // With a null comparator the filtered items keep their joined order.
            if (comparator != null) {
                it.sortedWith(comparator)
            } else {
                it
            }
        }
    }
}
