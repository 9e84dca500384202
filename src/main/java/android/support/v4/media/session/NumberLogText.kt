package android.support.v4.media.session

/** Ends a log message begun with LogBuilder: a number, then the closing text (as the location log lines call it). */
object NumberLogText {
    @JvmStatic
    fun b(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
}
