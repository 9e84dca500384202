package app.di2

import app.chat4.FetchMessageAction
import app.recipients.ChatController
import app.ui.base.SchedulerProvider

/**
 * Same inputs as ObserveNewMessageIdsUseCaseFactory, SchedulerProvider then ChatController; params
 * is ignored.
 */
internal object FetchMessageActionFactory : Function2<yr.b_2, vr.a_2, FetchMessageAction> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): FetchMessageAction {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
    val chatController = scope.c(ChatController::class, null, null) as ChatController
    return FetchMessageAction(schedulerProvider, chatController)
  }
}
