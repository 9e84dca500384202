/*
 * Builds a stream of one channel's messages for the current user, limited by that user's history
 * capacity and retention. Both settings are read once per build and passed to the message
 * controller before the channel page, sized by the capacity, is observed.
 */
package app.chat4

import app.chat3.TextMessage
import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import bl.CallConfig
import mp.Observable
import usecase.ObservableUseCase

class ObserveChannelMessagesUseCase(
        schedulerProvider: SchedulerProvider,
        private val userDataRepository: CallConfig,
        private val messageDataRepository: ChatController,
        private val channelMessagePrivacy: PrivacyChecker)
    : ObservableUseCase<List<TextMessage>, ObserveChannelMessagesUseCase.ChannelMessagesParams>(schedulerProvider) {
    private val messageAgeFilter = MessageAgeFilter()

    override fun buildUseCaseObservable(params: ChannelMessagesParams): Observable<List<TextMessage>> {
        val context = userDataRepository.getCurrentUser()
        val limit = getMessageHistoryCapacity(context)
        val retention = getMessageHistoryRetention(context)
        messageDataRepository.cancelSend(limit)
        messageDataRepository.removeMessage(retention)
        // Each emitted list is filtered as a whole: a message stays only if the privacy check
        // passes and it is within retention, so retention 0 leaves just the privacy check and 600
        // keeps one day.
        return messageDataRepository.observeUserPage(params.channelId, limit)
                .flatMap { list ->
                    Observable.fromIterable(list)
                            .filter { message ->
                                channelMessagePrivacy.isBefore(message.channelId, message.timestamp)
                                        && messageAgeFilter.isWithinAge(message.timestamp, retention)
                            }
                            .toList()
                            .toObservable()
                }
    }

    class ChannelMessagesParams(val channelId: Int)
}
