/*
 * Creates an ObserveNewMessageIdsUseCase from the SchedulerProvider and ChatController returned by
 * scope.c, in the same order FetchMessageActionFactory uses; params is ignored.
 */
package app.di2

import app.chat4.ObserveNewMessageIdsUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObserveNewMessageIdsUseCaseFactory : Function2<Scope, ParametersHolder, ObserveNewMessageIdsUseCase> {
  override fun invoke(scope: Scope, params: ParametersHolder): ObserveNewMessageIdsUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    val chatController = scope.c(ChatController::class, null, null)
    return ObserveNewMessageIdsUseCase(schedulerProvider, chatController)
  }
}
