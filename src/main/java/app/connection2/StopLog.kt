/*
 * Builds the log text "=> stop(@" plus the service's hash code and a closing parenthesis.
 */
package app.connection2

import unnamed.LogBuilder

class StopLog(private val service: ServiceHub) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("=> stop(@").append(service.hashCode()).append(')').toString()
  }

}
