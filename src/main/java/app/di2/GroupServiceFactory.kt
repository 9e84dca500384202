/*
 * Builds a LoadMessagesForUserUseCase from a SchedulerProvider, a CallConfig and a ChatController,
 * each obtained through scope.c by class; params is unused.
 */
package app.di2

import app.chat4.LoadMessagesForUserUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GroupServiceFactory : Function2<Scope, ParametersHolder, LoadMessagesForUserUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): LoadMessagesForUserUseCase {
        // CallConfig here is app.users.CallConfig, a different type from the callconfig.CallConfig
        // that AccountServiceFactory uses.
        return LoadMessagesForUserUseCase(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(CallConfig::class, null, null),
            scope.c(ChatController::class, null, null)
        )
    }
}
