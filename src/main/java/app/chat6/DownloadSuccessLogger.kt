/*
 * Builds the download-success log line from the message's file name, formatted transfer state and
 * MIME type; nothing is computed until it is invoked.
 */
package app.chat6

import app.chat3.TextMessage
import app.model.MessageFormatter

class DownloadSuccessLogger(private val msg: TextMessage) : () -> String {
    override fun invoke(): String {
        return "downloadImage success f=${msg.fileName} fts=${MessageFormatter.format(msg.fileTransferState)} mime=${msg.mimeType}"
    }
}
