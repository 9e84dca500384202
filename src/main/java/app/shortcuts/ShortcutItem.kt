// The home tile's base under the name this package's callers import.
package app.shortcuts

typealias ShortcutItem = shortcuts.ShortcutItem
