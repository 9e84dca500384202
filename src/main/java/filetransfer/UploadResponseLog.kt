/*
 * Builds log text for an upload response: the task id, then the server's success flag and message.
 */
package filetransfer

import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import transfer.TransferTask
import unnamed.LogBuilder

internal class UploadResponseLog(
    private val task: TransferTask,
    private val data: FileTransferUploadResponse
) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("upload onResponse id=").append(task.id)
        return builder.append(" success=").append(data.success).append(" message=").append(data.message).toString()
    }
}
