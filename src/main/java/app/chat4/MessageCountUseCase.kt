/*
 * Exposes the chat controller's observeUnreadCounts stream as a use case with no parameters.
 * Nothing is computed when the stream is built.
 */
package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits the unread message counts of the message repository.
 */
class MessageCountUseCase(
    schedulerProvider: SchedulerProvider,
    private val messageDataRepository: ChatController,
) : ObservableUseCase<Int, ObservableUseCase.NoParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<Int> = messageDataRepository.observeUnreadCounts()
}
