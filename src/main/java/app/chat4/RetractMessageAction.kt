package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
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
        vp.f_2(Callable { messageRepository.deleteMessage(params.messageId) })

    class Params(val messageId: Int)
}
