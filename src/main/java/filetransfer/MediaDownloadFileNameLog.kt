/*
 * Builds log text for a media download: the file name and whether the created file is null.
 */
package filetransfer

import java.io.File
import unnamed.LogBuilder

internal class MediaDownloadFileNameLog(
    private val fileName: String,
    private val file: File?
) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadMediaFile fileName=").append(fileName)
        return builder.append(" fileNull=").append(file == null).toString()
    }
}
