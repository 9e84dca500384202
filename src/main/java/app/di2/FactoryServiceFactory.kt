/*
 * Builds a FileTransferAction from a SchedulerProvider and a ChatController taken from the scope,
 * in that constructor order; parametersHolder is not consulted.
 */
package app.di2

import app.chat4.FileTransferAction
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [FileTransferAction]. */
object FactoryServiceFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return FileTransferAction(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(ChatController::class, null, null),
        )
    }
}
