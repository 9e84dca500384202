/*
 * Immutable data for one chat-list row, with data-class equality and copy. lastMessage may be
 * null.
 */
package app.chatlist2

import chat.model.Participant

data class ChatListUiModel(
    val chatId: Int,
    val name: String,
    val participants: Set<Participant>,
    val lastMessage: LastMessage?,
    val unreadMessageCount: Int,
    val hasUnreadMention: Boolean,
    val isGroup: Boolean,
    val online: Boolean
)
