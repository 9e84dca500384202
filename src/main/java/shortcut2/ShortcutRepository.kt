/*
 * Contract for the selector and shortlist shortcut streams and for changing an item's selection
 * and order.
 */
package shortcut2

import mp.Observable
import og.ActionShortcut

interface ShortcutRepository {

    fun selectorShortcuts(): Observable<List<ActionShortcut>>

    fun shortlistedShortcuts(): Observable<List<ActionShortcut>>

    fun start()

    fun updatePosition(position: Int, item: ActionShortcut)

    fun setSelected(isSelected: Boolean, item: ActionShortcut)

    fun clear()
}
