/*
 * Supplies the fixed message that onStopService passes to info at stop.
 */
package app.telephony

object StopLog : () -> Any? {
    override fun invoke() = "stop"
}
