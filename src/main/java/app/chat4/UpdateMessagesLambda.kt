/*
 * Writes a verbose log entry built from the use case for each emitted message. The message itself
 * is not used.
 */
package app.chat4

import app.chat3.TextMessage
import app.log.AppLogger

/**
 * Logs each message emitted by [LoadMessagesUseCase].
 */
class UpdateMessagesLambda(
    private val useCase: LoadMessagesUseCase,
) : (TextMessage) -> Unit {
    override fun invoke(it: TextMessage) {
        AppLogger.verbose(ListenerDebugLog(useCase))
    }
}
