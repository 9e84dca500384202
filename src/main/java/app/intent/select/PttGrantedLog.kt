/*
 * Builds a pttGranted message, asking the manager for PTT availability when invoked.
 */
package app.intent.select

class PttGrantedLog(val controller: ReceiverManager) : () -> String {
  override fun invoke(): String {
    return "pttGranted soldazo=${controller.isPttAvailable()}"
  }
}
