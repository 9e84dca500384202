/*
 * Builds log text for a successful uploadFile, showing the file path.
 */
package filetransfer

import unnamed.LogBuilder

internal class UploadSuccessLog(private val filePath: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return LogBuilder.start("uploadFile success filePath=").append(filePath).toString()
    }
}
