/*
 * Builds the log text naming a skipped file transfer's message id.
 */
package app.chat4

class SkipFileTransferLog(private val params: FileTransferAction.TransferParams) : ()->String {
    override fun invoke(): String  = "skip file transfer ${params.messageId}"
}
