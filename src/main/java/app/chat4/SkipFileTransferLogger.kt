package app.chat4

import app.chat3.TextMessage

internal class SkipFileTransferLogger(private val msg: TextMessage) : () -> String {
    override fun invoke() = "downloadAttachment skipped id=${msg.msgId}"
}
