/*
 * Wraps UpdateReceiverCallable in a Completable built from the given params and this use case, so
 * the work runs when the Completable is subscribed. The callable receives this use case along with
 * its public repositories.
 */
package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import shortcut.StatusMessageSource
import usecase.CompletableUseCase

/**
 * Sends a status code for a specific input message to a specific receiver.
 */
class StatusMessageSendUseCase(
    schedulerProvider: SchedulerProvider,
    val messageRepository: ChatController,
    val statusMessageRepository: StatusMessageSource,
) : CompletableUseCase<StatusMessageSendUseCase.StatusSendParams>(schedulerProvider) {
    override fun buildUseCaseCompletable(params: StatusSendParams): Completable =
        CompletableFromCallable(UpdateReceiverCallable(params, this))

    class StatusSendParams(
        val messageId: Int,
        val receiverId: Int,
        val statusCode: Int,
    ) {
        // Fixed to false for every instance; it is not a constructor parameter.
        val notify: Boolean = false
    }
}
