package app.log

/** Logs [message] as an error under the caller's tag. */
fun carp(message: () -> Any?) = AppLogger.error(message)
