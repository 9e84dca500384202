/*
 * Builds a pttBusy message, asking the manager for PTT availability when invoked.
 */
package app.intent.select

class PttBusyLog(val controller: ReceiverManager) : () -> String {
  override fun invoke(): String {
    return "pttBusy soldazo=${controller.isPttAvailable()}"
  }
}
