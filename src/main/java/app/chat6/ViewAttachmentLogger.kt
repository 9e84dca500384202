/*
 * Builds a log line with a text message's MIME type for the attachment view action.
 */
package app.chat6

import app.chat3.TextMessage

class ViewAttachmentLogger(private val message: TextMessage) : () -> String {
    override fun invoke() = "viewAttachmentAction run mimeType=" + message.mimeType
}
