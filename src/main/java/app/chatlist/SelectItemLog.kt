/*
 * Builds the long-click log text, reading the adapter's selection only when invoked.
 */
package app.chatlist

import app.chat3.ChatListItem

internal class SelectItemLog(val adapter: ChatAdapter, val chat: ChatListItem) : () -> String {

  override fun invoke(): String {
    return "selectItem s=" + adapter.selectedItem?.index + " n=" + chat.index
  }
}
