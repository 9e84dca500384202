package unnamed

/** Builds a log line from a prefix, a value and a suffix, or from one value. */
object MessageFormatter {
    @JvmStatic
    fun format(prefix: StringBuilder, value: Any?, suffix: String): String =
        prefix.append(value).append(suffix).toString()

    @JvmStatic
    fun format(value: Any?): String = value.toString()
}
