/*
 * Builds the text "getLocalSocket: id=" followed by the socket id, only when invoked.
 */
package app.connection2

import unnamed.LogBuilder

class GetLocalSocketLog(private val id: Int) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("getLocalSocket: id=").append(id).toString()
  }

}
