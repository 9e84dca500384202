/*
 * Builds a status log line from the chat's index and pinned flag.
 */
package app.chatlist

import app.chat3.ChatListItem

internal class ChatStatusLog(val chat: ChatListItem) : () -> String {

  override fun invoke(): String {
    return "DBG update Chat statuses chat=" + chat.index + " unread=" + chat.pinned
  }
}
