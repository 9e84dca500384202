/*
 * Sets a message's sender name in place from the owner's user lookup, null when unknown.
 */
package app.chat4

import app.chat3.TextMessage

class ResolveChatNameMapper(private val owner: LoadMessagesUseCase) : (TextMessage)->TextMessage{
    override fun invoke(message: TextMessage): TextMessage  =
            message.apply {
                senderName = owner.userDataRepository.findUser(senderId)?.name
            }
}
