/*
 * When a Disposable is handed to it, and only if the connection quality feature is enabled, this
 * registers the given listener with that feature. It then sets forceUpdate on the feature's
 * manager and notifies the current connection of a disconnect.
 */
package app.connectivity

import feature.connectionquality.PingSource
import io.reactivex.disposables.Disposable

internal class PingStopHandler(
    private val owner: DeviceDetailsReporter,
    private val listener: PingSource
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        owner.pingStore.whenEnabled { feature ->
            feature.activate(listener)
            (feature.manager)?.also {
                it.forceUpdate = true
                val connection = it.connectionManager.getConnection()
                connection?.notifyDisconnect()
            }
        }
    }
}
