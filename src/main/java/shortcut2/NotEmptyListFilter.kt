package shortcut2

import shortcut.ShortcutItem

/**
 * Accepts a shortcut list only when it holds at least one item.
 */
internal object NotEmptyListFilter : Function1<List<ShortcutItem>, Boolean> {

    override fun invoke(p1: List<ShortcutItem>): Boolean {
        return p1.isNotEmpty()
    }
}
