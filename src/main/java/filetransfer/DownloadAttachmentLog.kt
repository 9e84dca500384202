/*
 * Builds the log text for a downloadAttachment response when invoked, giving the link and the
 * response body's string form.
 */
package filetransfer

import okhttp3.ResponseBody
import unnamed.LogBuilder

internal class DownloadAttachmentLog(
    private val link: String,
    private val responseBody: ResponseBody?
) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadAttachment response link=").append(link)
        return builder.append(" responseBody=").append(responseBody).toString()
    }
}
