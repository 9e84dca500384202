/*
 * Supplies the fixed log text for the ReconnectLoop connect request sent to NorvivexService.
 */
package app.connection2

object ReconnectConnectLog : () -> Any {
    override fun invoke(): Any {
        return "ReconnectLoop =>NorvivexService ACTION_CONNECT cm->connect CHECK_CONN"
    }
}
