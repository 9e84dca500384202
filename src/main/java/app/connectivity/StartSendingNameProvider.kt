/*
 * Supplies the fixed log text "startSendingDetailsToServer" on each call.
 */
package app.connectivity

object StartSendingNameProvider : () -> String {
    override fun invoke(): String {
        return "startSendingDetailsToServer"
    }
}
