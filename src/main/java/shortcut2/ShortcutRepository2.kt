package shortcut2

import io.reactivex.Observable
import shortcut.ShortcutItem

interface ShortcutRepository2 {

    fun observe(): Observable<ShortcutItem>

    /** Each stored shortcut as it is saved (the same stream as [observe]). */
    fun observeShortcuts(): Observable<ShortcutItem> = observe()

    /**
     * Copies the stored selection state onto the given item and returns it.
     */
    fun applySelector(titleRes: Int, shortcutItem: ShortcutItem): ShortcutItem

    fun removeAllForCurrentUser()

    fun addOrUpdate(shortcut: ShortcutItem)
}
