/*
 * Supplies the fixed log text for the debounced deleted-message reload.
 */
package app.chatlist

object GetMessagesDeletedInitMessage
  : () -> String {

  override fun invoke(): String {
    return "init getMessagesDeleted"
  }
}
