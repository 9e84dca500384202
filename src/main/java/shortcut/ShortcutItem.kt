// The home tile's base under the name this package's callers import.
package shortcut

typealias ShortcutItem = shortcuts.ShortcutItem
