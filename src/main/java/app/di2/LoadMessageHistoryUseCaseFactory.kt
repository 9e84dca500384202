/*
 * Creates a LoadMessageHistoryUseCase from a SchedulerProvider, a CallConfig and a ChatController
 * returned by scope.c, passed in that order; params is unused.
 */
package app.di2

import app.users.CallConfig
import app.chat4.LoadMessageHistoryUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadMessageHistoryUseCaseFactory : Function2<Scope, ParametersHolder, LoadMessageHistoryUseCase> {
  override fun invoke(scope: Scope, params: ParametersHolder): LoadMessageHistoryUseCase {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    // CallConfig here is app.users.CallConfig, not the app.callconfig type used by
    // EmergencyManagerFactory.
    val callConfig = scope.c(CallConfig::class, null, null)
    val chatController = scope.c(ChatController::class, null, null)
    return LoadMessageHistoryUseCase(schedulerProvider, callConfig, chatController)
  }
}
