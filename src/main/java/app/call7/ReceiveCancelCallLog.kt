/*
 * Supplies a fixed log message for a received call cancel.
 */
package app.call7

object ReceiveCancelCallLog : () -> String
{
    override fun invoke(): String = "OC ReceiveCancelCall"
}
