package app.log

/** The plain and info log calls in the top-level form some files use, like [verbose] and [warning]. */
fun log(message: () -> Any?) = AppLogger.log(message)

fun info(message: () -> Any?) = AppLogger.info(message)

fun error(message: () -> Any?) = AppLogger.error(message)

fun logError(message: () -> Any?) = AppLogger.error(message)

/** The throwable's message, logged as an error (an Rx error callback's form). */
fun Throwable.logError() = AppLogger.error { "$this" }

/** The throwable reported silently, as [CrashLog] reports it. */
fun crash(throwable: Throwable) = CrashLog(throwable)
