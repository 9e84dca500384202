/*
 * Creates a FetchMessageAction from the SchedulerProvider and ChatController returned by scope.c,
 * passed in that constructor order; params is not used.
 */
package app.di2

import app.chat4.FetchMessageAction
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FetchMessageActionFactory : Function2<Scope, ParametersHolder, FetchMessageAction> {
  override fun invoke(scope: Scope, params: ParametersHolder): FetchMessageAction {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    val chatController = scope.c(ChatController::class, null, null)
    return FetchMessageAction(schedulerProvider, chatController)
  }
}
