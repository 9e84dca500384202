package app.chat4

import app.model.getMessageHistoryCapacity
import app.model.getMessageHistoryRetention
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.user.IUserRepository
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Applies the current user's message history limits (days to keep and
 * number of messages to keep) to the message repository, then observes it.
 */
class RefreshMessagesUseCase(
    schedulerProvider: SchedulerProvider,
    private val userRepository: IUserRepository,
    private val messageRepository: ChatController,
) : ObservableUseCase<String, RefreshMessagesUseCase.RefreshParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: RefreshParams): Observable<String> {
        val limitDays = getMessageHistoryRetention(userRepository.getCurrentUser())
        val limitAmount = getMessageHistoryCapacity(userRepository.getCurrentUser())

        // Both limits are applied synchronously while the observable is built, before anyone
        // subscribes. The returned stream only observes status.
        messageRepository.removeMessage(limitDays)
        messageRepository.cancelSend(limitAmount)
        return messageRepository.observeStatus()
    }

    /**
     * Carries no data and only serves as the params type.
     */
    class RefreshParams
}
