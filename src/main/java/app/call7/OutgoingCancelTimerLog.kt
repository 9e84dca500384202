/*
 * Returns the same fixed message text on every invocation, holding no state.
 */
package app.call7

public object OutgoingCancelTimerLog : Function0<String> {
    override fun invoke(): String = "OC GsmCall timer to cancelCall"
}
