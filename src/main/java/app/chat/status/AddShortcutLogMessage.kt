package app.chat.status

internal typealias AddShortcutLogMessage = ShortcutLogLambda
