package app.calriren

/**
 * Gives the log text for the start call; CalriRenMapper passes it to AppLogger.verbose.
 */
object StartYellowLabel : Function0<String> {
    override fun invoke() = "startYellow"
}
