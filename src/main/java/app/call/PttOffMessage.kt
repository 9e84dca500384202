package app.call

/**
 * Returns the fixed log text pttOff, passed to AppLogger.verbose.
 */
object PttOffMessage : Function0<String> {
    override operator fun invoke(): String = "pttOff"
}
