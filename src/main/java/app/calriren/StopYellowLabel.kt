package app.calriren

/**
 * Gives the log text "stopYellow" for the stop call.
 */
object StopYellowLabel : Function0<String> {
    override fun invoke() = "stopYellow"
}
