package app.call

/** Log form of a call state value (audio mode, call duration) in the key handlers' traces. */
object StateFormatter {
    fun format(value: Int): String = value.toString()
}
