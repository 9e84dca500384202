/*
 * Supplies the fixed log text for the ReconnectLoop connect reply from NorvivexService.
 */
package app.connection2

object ReconnectLoopConnectLog : () -> Any {
    override fun invoke(): Any {
        return "ReconnectLoop <=NorvivexService ACTION_CONNECT cm->connect"
    }
}
