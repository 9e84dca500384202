/*
 * Wraps the chat controller's sendToRecipients call as a Completable for a list of message ids.
 */
package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import usecase.CompletableUseCase

/**
 * Passes the given message ids to the message repository.
 */
class MessageIdsUseCase(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<MessageIdsUseCase.MessageIdsParams>(schedulerProvider) {
    /**
     * toMutableList passes a new copy of the ids, so the caller's list is not the one handed over.
     */
    override fun buildUseCaseCompletable(params: MessageIdsParams): Completable = messageRepository.sendToRecipients(params.messageIds.toMutableList())

    class MessageIdsParams(
        val messageIds: List<Int>,
    )
}
