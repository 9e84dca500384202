/*
 * Builds a SendMessageUseCase from the scope's SchedulerProvider and ChatController; no parameters
 * or qualifiers are involved.
 */
package app.di2

import app.chat4.SendMessageUseCase
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [SendMessageUseCase].
 */
internal object CallTimerProvider : Function2<Scope, ParametersHolder, SendMessageUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): SendMessageUseCase {
        // Each invocation constructs a new use case; whether the two dependencies are shared
        // depends on their own declarations.
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        val chatController = scope.get<ChatController>(ChatController::class, null, null)
        return SendMessageUseCase(schedulerProvider, chatController)
    }
}
