package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Completable
import usecase.CompletableUseCase

/**
 * Asks the server for the message history of a channel.
 */
class FetchMessageAction(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<FetchMessageAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): Completable = messageRepository.loadHistory(params.channelId)

    class Params(val channelId: Int)
}
