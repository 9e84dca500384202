/*
 * Builds the log text "<=start @" plus the service's hash code, which pairs it with StartLog.
 */
package app.connection2

import unnamed.LogBuilder

class StartedLog(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("<=start @").append(service.hashCode()).toString()
  }

}
