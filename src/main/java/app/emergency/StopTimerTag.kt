/*
 * Supplies the fixed message logged when stopTimer resets the countdown.
 */
package app.emergency

object StopTimerTag : () -> String {
    @Override
    override fun invoke():String {
        return "stopTimer"
    }
}
