/*
 * Trims stored messages using the current user's capacity and retention, then observes one page of
 * the given conversation. Each page is re-emitted as a single list that holds only the messages
 * MessageAgeFilter keeps for that retention. Every page is filtered on its own, and an empty page
 * yields an empty list.
 */
package app.chat4

import app.chat3.TextMessage
import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.functions.FlatMapFunction
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import io.reactivex.Observable
import unnamed.SwitchedPredicateConsumer
import usecase.ObservableUseCase

class LoadMessagesForUserUseCase(schedulerProvider: SchedulerProvider,
                                 private val userDataRepository: CallConfig,
                                 private val messageDataRepository: ChatController): ObservableUseCase<Any?, LoadMessagesForUserUseCase.Params>(schedulerProvider) {

    /** Age-based message filter */
    private val messageAgeFilterCache = MessageAgeFilter()

    override fun buildUseCaseObservable(params: Params): Observable<*> {
        /* Kick-off deleting out of retention messages */
        val user = userDataRepository.currentUser()
        // Capacity is used twice: it limits the trim and it sets the page size passed to
        // observeChannelPage.
        val capacity = getMessageHistoryCapacity(user)
        val retention = getMessageHistoryRetention(user)
        // Here cancelSend runs before removeMessage, the reverse of the order in
        // LoadConversationListUseCase and LoadMessageHistoryUseCase.
        messageDataRepository.cancelSend(capacity)
        messageDataRepository.removeMessage(retention)

        /* Observe messages in the conversation (channel) */
        return messageDataRepository.observeChannelPage(params.conversationId, capacity)
                .flatMap(FlatMapFunction(
            /* Filter out messages older than maximum retention */
            {messages: List<TextMessage> ->
                /* Filters the messages and pushes them back as a single list */
                Observable.fromIterable(messages)
                        .filter(SwitchedPredicateConsumer(
                                    {message: TextMessage ->
                                        messageAgeFilterCache.isWithinAge(message.timestamp, retention)
                                    }, 2))
                        .toList()
                        .toObservable()
            },
            2))
    }

    /**
     * conversationId chooses which channel page is observed.
     */
    class Params(val conversationId: Int)
}
