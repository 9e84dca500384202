package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import usecase.CompletableUseCase

/**
 * Asks the server for the message history of a channel.
 */
class FetchMessageAction(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
) : CompletableUseCase<FetchMessageAction.Params>(schedulerProvider) {

    override fun buildUseCaseCompletable(params: Params): mp.b_2 = messageRepository.loadHistory(params.channelId)

    class Params(val channelId: Int)
}
