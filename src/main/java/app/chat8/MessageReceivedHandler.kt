/*
 * Saves a received message's textAudioMessage to the repository first, then returns the
 * presenter's local count update for it.
 */
package app.chat8

import app.chat3.TextMessage

internal class MessageReceivedHandler(
    private val presenter: ChatMessageRepository
) : Function1<TextMessage, Any> {
    override fun invoke(msg: TextMessage): Any {
        presenter.chatRepository.saveMessage(msg.textAudioMessage)
        return presenter.updateLocalCounts(msg)
    }
}
