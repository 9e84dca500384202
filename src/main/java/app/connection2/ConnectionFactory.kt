/*
 * Builds a LocationConstants from the service's location relay, channel manager, IO manager and
 * context, plus a supplier that reads the il_fb flag.
 */
package app.connection2

import app.location.LocationConstants

class ConnectionFactory(private val service: ServiceHub) : () -> LocationConstants {

  override fun invoke(): LocationConstants {
    return LocationConstants(service.LocationObserverRelay(), service.getChannelManager(), service.getIoManager(), service.context, ILFallbackSupplier(service))
  }

}
