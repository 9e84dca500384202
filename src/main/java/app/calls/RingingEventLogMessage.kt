/*
 * Supplies the fixed log text for a ringing event.
 */
package app.calls

object RingingEventLogMessage : () -> String {
    override fun invoke(): String {
        return "OC EventRinging"
    }
}
