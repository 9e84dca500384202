// The home tile's base under the name this package's callers import.
package og

typealias ShortcutItem = shortcuts.ShortcutItem
