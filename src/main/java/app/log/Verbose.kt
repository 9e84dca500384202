package app.log

/** AppLogger.verbose as a top-level call. */
fun verbose(message: () -> Any?) = AppLogger.logVerbose(AppLogger.getTag(), message)

/** AppLogger's verbose and warning lines as top-level calls, under the names UriPathResolver uses. */
fun logVerbose(message: () -> Any?) = AppLogger.verbose(message)

fun logWarning(message: () -> Any?) = AppLogger.warning(message)

fun logDebug(message: () -> Any?) = AppLogger.debug(message)
