/*
 * Builds a new ChannelManagerImpl on each call from the service's channel relay, IO, kernel,
 * encryption, connection and session managers, its logger and its settings.
 */
package app.connection2

import app.channel.ChannelManagerImpl

class ReconnectRestFactory(private val service: ServiceHub) : () -> ChannelManagerImpl {

  override fun invoke(): ChannelManagerImpl {
    return ChannelManagerImpl(service.ChannelObserverRelay(), service.getIoManager(), service.getKernelManager(), service.getEncryptionManager(), service.getConnectionManager(), service.getSessionManager(), service.logger, service.settings)
  }

}
