package app.log

/** The plain and info log calls in the top-level form some files use, like [verbose] and [warning]. */
fun log(message: () -> Any?) = AppLogger.log(message)

fun info(message: () -> Any?) = AppLogger.info(message)

/** The throwable's message, logged as an error (an Rx error callback's form). */
fun Throwable.logError() = AppLogger.error { "$this" }
