/*
 * Emits the chat list each time the message controller's recipient groups change, after the
 * current user's history capacity and retention have been passed to the stored messages and the
 * list.
 */
package app.chat4

import app.chat3.ChatListItem
import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.recipients.ItemList
import app.ui.base.SchedulerProvider
import bl.CallConfig
import mp.Observable
import usecase.ObservableUseCase

class ObserveChatMessagesUseCase(schedulerProvider: SchedulerProvider, private val chatRepository: ItemList, private val userRepository: CallConfig, private val messageRepository: ChatController)
    : ObservableUseCase<List<ChatListItem>, ObservableUseCase.NoParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<List<ChatListItem>> {
        // The current user is read separately for each setting.
        val limit = getMessageHistoryCapacity(userRepository.getCurrentUser())
        val retention = getMessageHistoryRetention(userRepository.getCurrentUser())
        messageRepository.cancelSend(limit)
        messageRepository.removeMessage(retention)
        // The group value itself is unused; each emission only triggers notifyChanged and removeAt
        // on the list before its current items are emitted.
        return messageRepository.observeRecipientGroups().switchMap {
            chatRepository.apply {
                notifyChanged()
                removeAt(retention)
            }
            Observable.just(chatRepository.getItems())
        }
    }
}
