package app.chat4

import app.chat3.TextMessage

/**
 * Fills in the sender's name of a message from the user repository.
 */
class SenderNameMapper(
    private val useCase: ListenNewIncomingMessagesUseCase,
) : (TextMessage) -> (TextMessage) {
    override fun invoke(message: TextMessage): TextMessage {
        message.apply {
            // The same message object is changed and returned. An unknown sender sets senderName
            // to null.
            senderName = useCase.userDataRepository.findUser(message.senderId)?.name
        }
        return message
    }
}
