package app.chat.status

/** The status-message view model as the shortcut creator's fragments share it. */
typealias StatusShortcutViewModel = StatusMessageViewModel
