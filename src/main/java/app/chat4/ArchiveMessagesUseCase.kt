/*
 * Each time the observable is built, the use case reads the current user's retention and capacity
 * limits. It passes them to the chat controller's removeMessage and cancelSend, then returns the
 * controller's selectedChannels stream. Both calls run synchronously while the observable is
 * built, before anyone subscribes.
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
 * repository, then observes its selected channels.
 */
class ArchiveMessagesUseCase(
    schedulerProvider: SchedulerProvider,
    private val userRepository: IUserRepository,
    private val messageRepository: ChatController,
) : ObservableUseCase<List<Int>, ArchiveMessagesUseCase.ArchiveParams>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ArchiveParams): Observable<List<Int>> {
        val limitDays = getMessageHistoryRetention(userRepository.getCurrentUser())
        val limitAmount = getMessageHistoryCapacity(userRepository.getCurrentUser())
        messageRepository.removeMessage(limitDays)
        messageRepository.cancelSend(limitAmount)
        return messageRepository.selectedChannels()
    }

    /**
     * Carries no data, and the build method ignores it.
     */
    class ArchiveParams
}
