/*
 * Builds log text for a media download response, tagged with the transfer task's id (written as
 * nid) and the Response's string form.
 */
package filetransfer

import okhttp3.ResponseBody
import retrofit2.Response
import transfer.TransferTask
import unnamed.LogBuilder

internal class MediaDownloadResponseLog(
    private val task: TransferTask,
    private val response: Response<ResponseBody?>
) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadMediaFile nid=").append(task.id)
        return builder.append(" response=").append(response).toString()
    }
}
