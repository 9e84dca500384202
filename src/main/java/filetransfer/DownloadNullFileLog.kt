/*
 * Builds log text recording whether the download target file is null, so the message ends in true
 * or false.
 */
package filetransfer

import java.io.File
import unnamed.LogBuilder

internal class DownloadNullFileLog(private val file: File?) : Function0<Any?> {
    override fun invoke(): Any? {
        return LogBuilder.start("downloadFile fileNull=").append(file == null).toString()
    }
}
