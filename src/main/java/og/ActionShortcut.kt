// The home tile's base under the name the shortcut repositories import.
package og

typealias ActionShortcut = shortcuts.ShortcutItem
