package app.log

/** AppLogger.warning as a top-level call. */
fun warning(message: () -> Any?) = AppLogger.logWarning(AppLogger.getTag(), message)
