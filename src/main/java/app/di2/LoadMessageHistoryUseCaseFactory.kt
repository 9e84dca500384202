package app.di2

import app.users.CallConfig
import app.chat4.LoadMessageHistoryUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider

/**
 * Unlike FetchMessageAction, this also needs CallConfig between the scheduler and the chat
 * controller; params is unused.
 */
internal object LoadMessageHistoryUseCaseFactory : Function2<yr.b_2, vr.a_2, LoadMessageHistoryUseCase> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): LoadMessageHistoryUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
    val callConfig = scope.c(CallConfig::class, null, null) as CallConfig
    val chatController = scope.c(ChatController::class, null, null) as ChatController
    return LoadMessageHistoryUseCase(schedulerProvider, callConfig, chatController)
  }
}
