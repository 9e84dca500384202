package app.chat5

import androidx.lifecycle.ViewModel
import app.chat2.ChatError
import app.chat2.ChatListRepository
import app.chatlist.ChatItem
import chat.model.Chat
import chat.model.Participant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * The paged chat list: page 1 holds every chat, 2 the direct ones and 3 the group ones
 * (ChatHelper.pageName). buildUiState turns the repository's chats and unread counts into the
 * page's ChatState; an error keeps the chats beside its text.
 */
internal class ChatListViewModel(private val repository: ChatListRepository) : ViewModel() {
    var page = 1
    val state = MutableStateFlow<ChatState>(ChatState.ChatLoading())

    suspend fun buildUiState(error: ChatError?) {
        val unread = repository.unreadCounts().first()
        val chats = repository.chats().first()
            .filter { page == 1 || (page == 3) == isGroup(it) }
            .map { ChatItem(it.id, it.name, it.participants, null, unread[it.id]?.count ?: 0, false, isGroup(it), false) }
        state.value = if (error == null) ChatState.ChatsLoaded(page, chats) else ChatState.ChatError(page, error.toString(), chats)
    }

    private fun isGroup(chat: Chat) = chat.participants.size > 1 || chat.participants.any { it is Participant.Group }
}
