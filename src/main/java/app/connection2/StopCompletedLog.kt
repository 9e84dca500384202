package app.connection2

import unnamed.LogBuilder

/**
 * The service hash pairs this line with the matching "=> stop" entry.
 */
class StopCompletedLog(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("<= stop @").append(service.hashCode()).toString()
  }

}
