/*
 * Creates a StatusMessageSendUseCase from three scope dependencies: the scheduler provider, the
 * ChatController and the StatusMessageSource.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.chat4.StatusMessageSendUseCase
import app.recipients.ChatController
import shortcut.StatusMessageSource
import app.ui.base.SchedulerProvider

/**
 * Factory for [StatusMessageSendUseCase].
 */
internal object ChatHistoryDefinition : (Scope, ParametersHolder) -> StatusMessageSendUseCase {
    /**
     * Parameters are not read; each dependency is resolved from the scope, in constructor order,
     * when this factory runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): StatusMessageSendUseCase =
        StatusMessageSendUseCase(
            scope.get<SchedulerProvider>(),
            scope.get<ChatController>(),
            scope.get<StatusMessageSource>()
        )
}
