/*
 * Builds the text "closeLocalSocket: id=" followed by the socket id, only when invoked.
 */
package app.connection2

import unnamed.LogBuilder

class CloseLocalSocketLog(private val id: Int) : () -> Any {

  override fun invoke(): Any {
    return LogBuilder.create("closeLocalSocket: id=").append(id).toString()
  }

}
