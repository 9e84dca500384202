/*
 * Creates a new NetworkUsageListener bound to the service on each call, returned as Any.
 */
package app.connection2

class NetworkUsageListenerFactory(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return NetworkUsageListener(service)
  }

}
