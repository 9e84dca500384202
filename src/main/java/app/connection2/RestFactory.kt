/*
 * Creates a new ChannelMessageHandler from the service's call manager and IO manager on each call.
 */
package app.connection2

import app.channel.ChannelMessageHandler

class RestFactory(private val service: ServiceHub) : () -> ChannelMessageHandler {

  override fun invoke(): ChannelMessageHandler {
    return ChannelMessageHandler(service.getCallManager(), service.getIoManager())
  }

}
