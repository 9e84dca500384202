/*
 * Validates the send parameters and writes the trimmed text to the chat controller. Both ids use
 * -1 to mean not set.
 */
package app.chat4

import java.util.concurrent.Callable

class SendMessageCallable(
    private val params: SendMessageUseCase.SendParams,
    private val useCase: SendMessageUseCase,
) : Callable<Unit?> {
    override fun call() {
        // Blank text, including whitespace-only text such as "  ", is rejected before any
        // trimming.
        if (params.text.isBlank()) {
            throw IllegalArgumentException("empty message")
        }
        // If both ids are unset, the call is rejected. If both are set, receiverId wins and
        // updateDraft is used.
        if (params.receiverId == -1 && params.messageId == -1) {
            throw IllegalArgumentException("receiver id is not defined")
        }

        if (params.receiverId != -1) {
            useCase.messageRepository.updateDraft(params.text.trim(), params.receiverId)
        } else if (params.messageId != -1) {
            useCase.messageRepository.saveReceiver(params.text.trim(), params.messageId, params.notify)
        }
    }
}
