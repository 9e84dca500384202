package app.log

/** Logs [message] as an error under the caller's tag. */
fun carp(message: () -> Any?) = AppLogger.error(message)

/** The same, under the name that sidekey.hytera.ModelKeyHandler imports. */
fun error(message: () -> Any?) = AppLogger.error(message)
