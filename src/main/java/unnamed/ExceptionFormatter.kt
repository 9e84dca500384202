package unnamed

/** Ends a log message with the error: its class and message. */
object ExceptionFormatter {
    @JvmStatic fun format(error: Throwable?, builder: StringBuilder): String = builder.append(error).toString()
}
