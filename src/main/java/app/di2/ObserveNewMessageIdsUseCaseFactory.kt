package app.di2

import app.chat4.ObserveNewMessageIdsUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider

/**
 * params is never read, so any arguments passed at the call site are ignored here.
 */
internal object ObserveNewMessageIdsUseCaseFactory : Function2<yr.b_2, vr.a_2, ObserveNewMessageIdsUseCase> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ObserveNewMessageIdsUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
    val chatController = scope.c(ChatController::class, null, null) as ChatController
    return ObserveNewMessageIdsUseCase(schedulerProvider, chatController)
  }
}
