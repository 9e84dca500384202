package app.log

/** Reports [e] without crashing (SilentCrashHandler). */
fun crash(e: Throwable) {
    SilentCrashHandler(e)
}

/** Logs [message] as an error under the caller's tag. */
fun logError(message: () -> Any?) = AppLogger.error(message)
