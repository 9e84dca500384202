package app.statusmessage3

/** The presenter of a status-message home tile, as the shortcut list names it. */
typealias StatusMessageShortcutPresenter = StatusMessagePresenter
