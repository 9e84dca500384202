// The home tile's base under the name this package's callers import.
package app.shortcuts.model

typealias ShortcutItem = shortcuts.ShortcutItem
