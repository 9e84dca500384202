/*
 * Applies the same trimming as LoadConversationListUseCase, then returns the controller's
 * observeTyping stream; Params carries no data.
 */
package app.chat4

import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

class LoadMessageHistoryUseCase(schedulerProvider: SchedulerProvider,
                                private val userRepository: CallConfig,
                                private val messageRepository: ChatController): ObservableUseCase<Any?, LoadMessageHistoryUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<*> {
        val retention = getMessageHistoryRetention(userRepository.currentUser())
        val capacity = getMessageHistoryCapacity(userRepository.currentUser())

        // Trimming runs synchronously during the build. Retention and capacity are both read from
        // the current user, with retention going to removeMessage and capacity going to
        // cancelSend.
        messageRepository.removeMessage(retention)
        messageRepository.cancelSend(capacity)

        return messageRepository.observeTyping()
    }

    class Params()
}
