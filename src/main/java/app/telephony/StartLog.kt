/*
 * Supplies the fixed message that onStartService passes to info at start.
 */
package app.telephony

object StartLog : () -> Any? {
    override fun invoke() = "start"
}
