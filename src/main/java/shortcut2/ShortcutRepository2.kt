package shortcut2

import reactive.Observable2
import shortcut.ShortcutItem

interface ShortcutRepository2 {

    fun observe(): Observable2<ShortcutItem>

    /** Each stored shortcut as it is saved (the same stream as [observe]). */
    fun observeShortcuts(): Observable2<ShortcutItem> = observe()

    /**
     * Copies the stored selection state onto the given item and returns it.
     */
    fun applySelector(titleRes: Int, shortcutItem: ShortcutItem): ShortcutItem

    fun removeAllForCurrentUser()

    fun addOrUpdate(shortcut: ShortcutItem)
}
