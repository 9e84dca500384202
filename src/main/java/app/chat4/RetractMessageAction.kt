package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import usecase.CompletableUseCase
import java.util.concurrent.Callable

/**
 * Tells the sender that a received message was read.
 */
class RetractMessageAction(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<RetractMessageAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): Completable =
        CompletableFromCallable(Callable { messageRepository.deleteMessage(params.messageId) })

    class Params(val messageId: Int)
}
