package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import usecase.CompletableUseCase
import java.util.concurrent.Callable

/**
 * Tells the sender that a received message was seen.
 */
class ResendPendingAction(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<ResendPendingAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): Completable =
        CompletableFromCallable(Callable { messageRepository.removeRecipient(params.messageId) })

    class Params(val messageId: Int)
}
