package app.di2

import app.chat4.ChatListUseCase
import app.recipients.ItemList
import app.ui.base.SchedulerProvider

/**
 * Depends only on SchedulerProvider and ItemList; params is not read.
 */
internal object ChatListUseCaseFactory : Function2<yr.b_2, vr.a_2, ChatListUseCase> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ChatListUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
    val itemList = scope.c(ItemList::class, null, null) as ItemList
    return ChatListUseCase(schedulerProvider, itemList)
  }
}
