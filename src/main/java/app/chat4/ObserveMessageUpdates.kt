package app.chat4

import app.chat3.TextMessage
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import bl.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits each message added to the conversation of a channel or of a user, with the sender's name
 * set.
 */
class ObserveMessageUpdates(
    schedulerProvider: SchedulerProvider,
    private val messageRepository: ChatController,
    private val userDataRepository: CallConfig,
) : ObservableUseCase<TextMessage, ObserveMessageUpdates.MessageQuery>(schedulerProvider) {

    /**
     * A channel id other than -1 selects the channel; otherwise the direct messages to or from the
     * user. Both -1 matches nothing.
     */
    override fun buildUseCaseObservable(params: MessageQuery): Observable<TextMessage> =
        messageRepository.observeUsers()
            .filter { m ->
                if (params.channelId != -1) m.channelId == params.channelId
                else if (params.userId != -1) m.channelId == -1 && (m.senderId == params.userId || m.receiverId == params.userId)
                else false
            }
            .map { m ->
                m.senderName = userDataRepository.findUser(m.senderId)?.name
                m
            }

    class MessageQuery(val channelId: Int, val userId: Int)
}
