package app.chat4

import app.chat3.TextMessage

internal class StartFileTransferLogger(private val msg: TextMessage) : () -> String {
    override fun invoke() = "downloadAttachment id=${msg.msgId} type=${msg.type} state=${msg.fileTransferState}"
}
