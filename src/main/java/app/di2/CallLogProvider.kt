/*
 * Builds a ResendMessageAction from the scope's SchedulerProvider and ChatController, both
 * resolved without qualifier or parameters.
 */
package app.di2

import app.chat4.ResendMessageAction
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [ResendMessageAction].
 */
internal object CallLogProvider : Function2<Scope, ParametersHolder, ResendMessageAction> {
    override fun invoke(scope: Scope, params: ParametersHolder): ResendMessageAction {
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        // These are the same two dependencies, in the same order, as the SendMessageUseCase
        // definition in CallTimerProvider takes.
        val chatController = scope.get<ChatController>(ChatController::class, null, null)
        return ResendMessageAction(schedulerProvider, chatController)
    }
}
