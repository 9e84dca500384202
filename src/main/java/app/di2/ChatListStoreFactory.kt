package app.di2

import app.chat2.ChatCounts
import app.chat2.ChatListStore
import app.chat2.ChatRepository
import app.chat2.ChatSource

/**
 * Each cast throws if scope yields another type or null; arguments follow the order counts,
 * source, repository.
 */
internal object ChatListStoreFactory : Function2<yr.b_2, vr.a_2, ChatListStore> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ChatListStore {
    val chatCounts = scope.c(ChatCounts::class, null, null) as ChatCounts
    val chatSource = scope.c(ChatSource::class, null, null) as ChatSource
    val chatRepository = scope.c(ChatRepository::class, null, null) as ChatRepository
    return ChatListStore(chatCounts, chatSource, chatRepository)
  }
}
