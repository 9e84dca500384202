/*
 * Marks the end of connectNewLocalSocket by formatting the id after its prefix, followed by " <-".
 */
package app.connection2

import unnamed.LogBuilder
import unnamed.MessageFormatter

class ConnectNewSocketEndLog(private val id: Int) : () -> Any {

  override fun invoke(): Any {
    return MessageFormatter.format(LogBuilder.create("connectNewLocalSocket: id="), id, " <-")
  }

}
