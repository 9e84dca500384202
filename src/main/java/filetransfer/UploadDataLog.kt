/*
 * Builds log text for a byte upload with the array size and the file name; the bytes themselves
 * are not logged.
 */
package filetransfer

import unnamed.LogBuilder

internal class UploadDataLog(private val data: ByteArray, private val filename: String) :
    Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("uploadData data.size=").append(data.size)
        return builder.append(" fileName=").append(filename).toString()
    }
}
