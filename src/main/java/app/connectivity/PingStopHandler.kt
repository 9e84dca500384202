package app.connectivity

import feature.connectionquality.PingSource

internal class PingStopHandler(
    private val owner: DeviceDetailsReporter,
    private val listener: PingSource
) : (pp.b_2) -> Unit {
    override fun invoke(it: pp.b_2) {
        owner.pingStore.whenEnabled { feature ->
            feature.activate(listener)
            (feature.manager)?.also {
                // The flag is set before the connection refresh below, so the refresh sees it.
                it.forceUpdate = true
                val connection = it.connectionManager.getConnection()
                // Nothing is refreshed when there is no current connection.
                connection?.notifyDisconnect()
            }
        }
    }
}
