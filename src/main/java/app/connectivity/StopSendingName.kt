/*
 * Supplies the constant label stopSendingDetailsToServer as a string that is evaluated on demand.
 */
package app.connectivity

@Suppress("ClassName")
internal object StopSendingName : () -> String {
    override fun invoke(): String {
        return "stopSendingDetailsToServer"
    }
}
