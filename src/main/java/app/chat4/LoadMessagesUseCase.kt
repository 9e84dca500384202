/*
 * Streams the chat controller's observeSelectedRecipients, maps each item through
 * ResolveChatNameMapper, and logs it with UpdateMessagesLambda before it reaches subscribers. Both
 * helpers receive this use case.
 */
package app.chat4

import app.chat3.TextMessage
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.user.IUserRepository
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Observes messages, resolves their chat names and logs every emission.
 */
class LoadMessagesUseCase(
    schedulerProvider: SchedulerProvider,
    val messageRepository: ChatController,
    val userDataRepository: IUserRepository,
) : ObservableUseCase<TextMessage, ObservableUseCase.Companion>(schedulerProvider) {
    /**
     * The params object is not read.
     */
    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<TextMessage> =
        messageRepository
            .observeSelectedRecipients()
            .map(ResolveChatNameMapper(this))
            .doOnNext(UpdateMessagesLambda(this))
}
