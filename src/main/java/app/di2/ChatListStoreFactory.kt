package app.di2

import app.chat2.ChatCounts
import app.chat2.ChatListStore
import app.chat2.ChatRepository
import app.chat2.ChatSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each cast throws if scope yields another type or null; arguments follow the order counts,
 * source, repository.
 */
internal object ChatListStoreFactory : Function2<Scope, ParametersHolder, ChatListStore> {
  override fun invoke(scope: Scope, params: ParametersHolder): ChatListStore {
    val chatCounts = scope.c(ChatCounts::class, null, null) as ChatCounts
    val chatSource = scope.c(ChatSource::class, null, null) as ChatSource
    val chatRepository = scope.c(ChatRepository::class, null, null) as ChatRepository
    return ChatListStore(chatCounts, chatSource, chatRepository)
  }
}
