/*
 * Log text with the direct flag and the called user's online state, both read when invoked.
 */
package app.call7

import app.model.User2

class LogSendCallDetails(
  private val direct: Boolean,
  private val calledUser: User2
) : Function0<String> {
  override fun invoke(): String {
    return "sendCall direct=$direct online=${calledUser.isOnline}"
  }
}
