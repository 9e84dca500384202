/*
 * Builds verbose log text for a downloadFile response: the hash, the forced name (which may be
 * null) and the Response's own string form.
 */
package filetransfer

import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.LogBuilder

internal class DownloadResponseLog(
    private val hash: String,
    private val forceName: String?,
    private val response: Response<ResponseBody>
) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadFile hash=").append(hash)
        val withName = builder.append(" forceName=").append(forceName)
        return withName.append(" response=").append(response).toString()
    }
}
