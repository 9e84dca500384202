package app.log

/** AppLogger.verbose as a top-level call. */
fun verbose(message: () -> Any?) = AppLogger.logVerbose(AppLogger.getTag(), message)
