/*
 * Each time the observable is built, the use case applies the current user's retention and
 * capacity limits through removeMessage and cancelSend on the chat controller. It then returns the
 * controller's observeErrors stream.
 */
package app.chat4

import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.user.IUserRepository
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Applies the current user's message history limits to the message
 * repository, then observes its errors.
 */
class ClearMessagesUseCase(
    schedulerProvider: SchedulerProvider,
    private val userRepository: IUserRepository,
    private val messageRepository: ChatController,
) : ObservableUseCase<Throwable, ClearMessagesUseCase.ClearParams>(schedulerProvider) {
    /**
     * The limits are applied at build time, not on subscription, so they take effect even if the
     * returned stream is never subscribed.
     */
    override fun buildUseCaseObservable(params: ClearParams): Observable<Throwable> {
        val limitDays = getMessageHistoryRetention(userRepository.getCurrentUser())
        val limitAmount = getMessageHistoryCapacity(userRepository.getCurrentUser())
        messageRepository.removeMessage(limitDays)
        messageRepository.cancelSend(limitAmount)
        return messageRepository.observeErrors()
    }

    /**
     * Empty marker type that the build method ignores.
     */
    class ClearParams
}
