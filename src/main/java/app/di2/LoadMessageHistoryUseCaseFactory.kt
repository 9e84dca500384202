package app.di2

import app.users.CallConfig
import app.chat4.LoadMessageHistoryUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike FetchMessageAction, this also needs CallConfig between the scheduler and the chat
 * controller; params is unused.
 */
internal object LoadMessageHistoryUseCaseFactory : Function2<Scope, ParametersHolder, LoadMessageHistoryUseCase> {
  override fun invoke(scope: Scope, params: ParametersHolder): LoadMessageHistoryUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
    val callConfig = scope.c(CallConfig::class, null, null) as CallConfig
    val chatController = scope.c(ChatController::class, null, null) as ChatController
    return LoadMessageHistoryUseCase(schedulerProvider, callConfig, chatController)
  }
}
