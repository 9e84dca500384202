package app.di2

import app.chat2.ChatCounts
import app.chat2.ChatListStore
import app.chat2.ChatRepository
import app.chat2.ChatSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each lookup throws if scope has no such definition; arguments follow the order counts,
 * source, repository.
 */
internal object ChatListStoreFactory : Function2<Scope, ParametersHolder, ChatListStore> {
  override fun invoke(scope: Scope, params: ParametersHolder): ChatListStore {
    val chatCounts = scope.c(ChatCounts::class, null, null)
    val chatSource = scope.c(ChatSource::class, null, null)
    val chatRepository = scope.c(ChatRepository::class, null, null)
    return ChatListStore(chatCounts, chatSource, chatRepository)
  }
}
