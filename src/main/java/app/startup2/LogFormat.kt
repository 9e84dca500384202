package app.startup2

/** Event codes in the log: hexadecimal, as protocol codes are written. */
object LogFormat {
    fun format(event: Int): String = "0x" + Integer.toHexString(event)
}
