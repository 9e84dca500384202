/*
 * Builds the log text "=>start @" plus the service's hash code, which tells service instances
 * apart.
 */
package app.connection2

import unnamed.LogBuilder

class StartLog(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("=>start @").append(service.hashCode()).toString()
  }

}
