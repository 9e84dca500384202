package shortcutlist

/** A status-message shortcut of the home list, as the status-message store names it. */
typealias StatusMessageShortcut2 = fi.StatusMessageShortcut2
