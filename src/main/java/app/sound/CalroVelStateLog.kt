package app.sound

internal class CalroVelStateLog(private val active: Boolean) : Function0<String> {
    /**
     * Renders "isCalroVelStarted true" or "isCalroVelStarted false" from the flag.
     */
    override operator fun invoke() = "isCalroVelStarted " + active
}
