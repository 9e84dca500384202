package app.call

/**
 * Returns the fixed log text pttOn, passed to AppLogger.verbose.
 */
object PttOnMessage : Function0<String> {
    override operator fun invoke(): String = "pttOn"
}
