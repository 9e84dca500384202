/*
 * Supplies a fixed log message for a new incoming call request.
 */
package app.call7

object ReceiveNewCallLog : () -> String
{
    override fun invoke(): String = "handleMessage CallReq to ReceiveNewCall"
}
