/*
 * Wraps SendMessageCallable in a Completable. The validation and the repository write run on
 * subscription, and any IllegalArgumentException arrives as the Completable's error.
 */
package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import usecase.CompletableUseCase

/**
 * Sends the trimmed text either to [SendParams.receiverId] or, when that is
 * not set, to [SendParams.messageId].
 */
class SendMessageUseCase(
    schedulerProvider: SchedulerProvider,
    val messageRepository: ChatController,
) : CompletableUseCase<SendMessageUseCase.SendParams>(
        schedulerProvider,
    ) {
    override fun buildUseCaseCompletable(params: SendParams): Completable = CompletableFromCallable(SendMessageCallable(params, this))

    /**
     * receiverId and messageId use -1 for not set. notify is only passed on the messageId path.
     */
    class SendParams(
        val text: String,
        val receiverId: Int,
        val messageId: Int,
        val notify: Boolean,
    )
}
