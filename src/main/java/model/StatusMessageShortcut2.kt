package model

/** The home tile of a status-message shortcut. */
typealias StatusMessageShortcut2 = fi.StatusMessageShortcut2
