package app.chat4

import app.chat3.TextMessage

/**
 * Keeps messages that the current user did not send themselves.
 */
class IsNotCurrentUserFilter(
    private val useCase: ListenNewIncomingMessagesUseCase,
) : (TextMessage) -> Boolean {
    /**
     * The current user is looked up again for every message, not cached.
     */
    override fun invoke(message: TextMessage): Boolean = message.senderId != useCase.userDataRepository.getCurrentUser().id
}
