package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import usecase.CompletableUseCase
import java.util.concurrent.Callable

/**
 * Confirms a received message that asks for confirmation; the confirmation goes to the sender.
 */
class ResendMessageAction(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<ResendMessageAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): Completable =
        CompletableFromCallable(Callable { messageRepository.selectRecipient(params.messageId) })

    class Params(val messageId: Int)
}
