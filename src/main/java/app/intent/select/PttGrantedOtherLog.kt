/*
 * Builds a pttGrantedOther message with the manager's PTT availability when invoked.
 */
package app.intent.select

class PttGrantedOtherLog(val controller: ReceiverManager) : () -> String {
  override fun invoke(): String {
    return "pttGrantedOther soldazo=${controller.isPttAvailable()}"
  }
}
