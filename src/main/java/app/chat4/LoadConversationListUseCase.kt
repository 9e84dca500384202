/*
 * Each build trims stored messages using the current user's retention and capacity settings, then
 * returns the controller's observeLoading stream.
 */
package app.chat4

import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

class LoadConversationListUseCase(schedulerProvider: SchedulerProvider,
                                  private val userRepository: CallConfig,
                                  private val messageRepository: ChatController): ObservableUseCase<Any?, LoadConversationListUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<*> {
        val retention = getMessageHistoryRetention(userRepository.currentUser())
        val capacity = getMessageHistoryCapacity(userRepository.currentUser())

        // Both trimming calls run synchronously while the observable is built, before any
        // subscriber gets items. Retention goes to removeMessage and capacity goes to cancelSend.
        messageRepository.removeMessage(retention)
        messageRepository.cancelSend(capacity)

        return messageRepository.observeLoading()
    }

    class Params
}
