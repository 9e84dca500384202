/*
 * Wraps a ShortcutRepository in a public property, with no behaviour of its own.
 */
package user.shortlist

import shortcut2.ShortcutRepository

class ShortcutStore(
    val shortcutRepository: ShortcutRepository
)
