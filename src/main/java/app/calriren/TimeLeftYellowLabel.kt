package app.calriren

/**
 * Gives the log text "timeLeftYellow" for the time-left call.
 */
object TimeLeftYellowLabel : Function0<String> {
    override fun invoke() = "timeLeftYellow"
}
