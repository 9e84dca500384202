/*
 * Gives the log text "restartYellow" for the restart call.
 */
package app.calriren

object RestartYellowLabel : Function0<String> {
    override fun invoke() = "restartYellow"
}
