package unnamed

/** Ends a started log message with a value and the text after it. */
object MessageFormatter {
    @JvmStatic fun format(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
}
