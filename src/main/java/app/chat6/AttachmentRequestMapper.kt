/*
 * Turns an index-and-file pair into a thumbnail download request and runs it through the view
 * model's download use case.
 */
package app.chat6

import app.chat4.FileTransferAction
import java.io.File

class AttachmentRequestMapper(private val viewModel: MessageListViewModel) : (Pair<Int, File>) -> Any? {
    override fun invoke(p: Pair<Int, File>) = viewModel.downloadThumbnailFile.execute(
            FileTransferAction.TransferParams(p.first, p.second)
    )
}
