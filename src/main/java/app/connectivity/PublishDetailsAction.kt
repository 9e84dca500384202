/*
 * Callback that activates a connection-quality feature for the reporter's listener, the
 * counterpart of ClearDetailsAction.
 */
package app.connectivity

import feature.connectionquality.ConnectionQualityFeature

class PublishDetailsAction(private val host: DeviceDetailsReporter) :
    (ConnectionQualityFeature) -> Unit {
    override fun invoke(feature: ConnectionQualityFeature) {
        feature.activate(host.listener)
    }
}
