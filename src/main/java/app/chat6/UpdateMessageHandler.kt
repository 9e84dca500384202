/*
 * Runs FaceRecognitionUpdater on each message, then returns that same message, never null.
 */
package app.chat6

import app.chat3.TextMessage

object UpdateMessageHandler : (TextMessage) -> TextMessage? {
    override fun invoke(message: TextMessage): TextMessage {
        FaceRecognitionUpdater.updateFaceRecognitionResponse(message)
        return message
    }
}
