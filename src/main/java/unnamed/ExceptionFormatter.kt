package unnamed

/** Builds a log line: the prefix followed by the error and its stack trace. */
object ExceptionFormatter {
    @JvmStatic
    fun format(error: Throwable?, prefix: StringBuilder): String =
        prefix.append(error).append('\n').append(error?.stackTraceToString() ?: "").toString()
}
