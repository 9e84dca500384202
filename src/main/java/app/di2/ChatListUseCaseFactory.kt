/*
 * Creates a ChatListUseCase from the SchedulerProvider and ItemList that scope.c returns, passed
 * to the constructor in that order; params is ignored.
 */
package app.di2

import app.chat4.ChatListUseCase
import app.recipients.ItemList
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatListUseCaseFactory : Function2<Scope, ParametersHolder, ChatListUseCase> {
  override fun invoke(scope: Scope, params: ParametersHolder): ChatListUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    val itemList = scope.c(ItemList::class, null, null)
    return ChatListUseCase(schedulerProvider, itemList)
  }
}
