/*
 * Adds a face-recognition label to the front of a text message, choosing the label from the name
 * of the attached file. It changes the message in place and returns the same instance. Messages
 * with no file name, or with no matching name suffix, come back unchanged.
 */
package app.chat6

import app.chat3.TextMessage
import app.log.AppLogger
import java.io.File

object FaceRecognitionUpdater {
    @JvmStatic
    fun updateFaceRecognitionResponse(msg: TextMessage): TextMessage {
        AppLogger.verbose { "updateFaceRecognitionResponse f=${msg.fileName} t=${msg.text}" }
        msg.fileName?.let {
            val file = File(it)
            // Messages that already carry a prefix are left unchanged
            if (!msg.text.contains("FR Request") && !msg.text.contains("Result of FR")) {
                // The suffix is checked on the name without its extension. For example,
                // "scan_face_recognition_result.jpg" does not end with "_face_recognition", so it
                // falls to the second branch and gets "Result of FR".
                val prefix = if (file.nameWithoutExtension.endsWith("_face_recognition")) {
                    "FR Request"
                } else if (file.nameWithoutExtension.endsWith("_face_recognition_result")) {
                    "Result of FR"
                } else {
                    null
                }
                AppLogger.verbose { "updateFaceRecognitionResponse f=${msg.fileName} prefix=$prefix t=${msg.text} " }
                if (prefix != null) {
                    // The label goes on its own line, so the text "hi" becomes "FR Request\nhi".
                    msg.text = "$prefix\n${msg.text}"
                }
            }
        }
        return msg
    }
}
