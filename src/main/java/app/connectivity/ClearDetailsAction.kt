/*
 * Callback that deactivates a connection-quality feature for the reporter's listener, passed to
 * the ping store's withFeature.
 */
package app.connectivity

import feature.connectionquality.ConnectionQualityFeature

class ClearDetailsAction(private val host: DeviceDetailsReporter) :
    (ConnectionQualityFeature) -> Unit {
    override fun invoke(feature: ConnectionQualityFeature) {
        feature.deactivate(host.listener)
    }
}
