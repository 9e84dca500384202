// The home list's status-message tile (its stored shortcut and position) under the name the config mapper imports.
package statusshortcut

typealias StatusMessageShortcutPresenter = fi.StatusMessageShortcut2
