/*
 * Emits the controller's observeSelectionCount values but drops any value equal to the one just
 * before it, so 3, 3, 5 arrives as 3, 5.
 */
package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

class ObserveNewMessageIdsUseCase(schedulerProvider: SchedulerProvider,
                                private val messageRepository: ChatController): ObservableUseCase<Any?, ObservableUseCase.Companion>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<*> {
        return messageRepository.observeSelectionCount()
                .distinctUntilChanged()
    }
}
