/*
 * Streams the controller's messages that match either a chat or a sender, and sets each message's
 * sender name before passing it on.
 */
package app.chat4

import app.beacon7.MappingFunction
import app.chat3.TextMessage
import app.events.ConsumerAdapter
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

class ObserveMessagesByFilterUseCase(schedulerProvider: SchedulerProvider,
                                     private val messageRepository: ChatController,
                                     private val userDataRepository: CallConfig): ObservableUseCase<Any?, ObserveMessagesByFilterUseCase.Params>(schedulerProvider) {

    /**
     * A chatId other than -1 wins: only messages whose recipientId equals it pass. Otherwise a
     * senderId other than -1 matches messages with recipientId -1 whose senderId or userId equals
     * it. When both params are -1, nothing passes. For example, chatId -1 and senderId 4 keep a
     * message with recipientId -1 and userId 4.
     */
    override fun buildUseCaseObservable(params: Params): Observable<*> {
        return messageRepository.observeMessages()
            .filter(ConsumerAdapter(
                /** Predicate that matches any message in a chat, channel */
                {m: TextMessage ->
                    /* Primary comparison: channel */
                    if (params.chatId != -1) (m.recipientId != -1 && m.recipientId == params.chatId)
                    /* Same user both as sender or as user */
                    else if (params.senderId != -1) (m.recipientId == -1 && (m.senderId == params.senderId || m.userId == params.senderId))
                    else false
                }, 5))
            .map(MappingFunction(
                        {m: Any? -> m as TextMessage
                            /* Attach sender name to the message */
                            m.senderName = userDataRepository.findUser(m.senderId)?.name
                            // The message is changed in place, and senderName becomes null when
                            // findUser returns null.
                            m
                        },
                        3))
    }

    class Params(val chatId: Int, val senderId: Int)
}
