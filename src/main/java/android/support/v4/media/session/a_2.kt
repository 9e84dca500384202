package android.support.v4.media.session

/** Ends a log message begun with LogBuilder: a number, then the closing text (the minified name the location log lines call). */
object a_2 {
    @JvmStatic
    fun b(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
}
