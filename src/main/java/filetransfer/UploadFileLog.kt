/*
 * Builds log text naming the uuid of an uploadFile call.
 */
package filetransfer

import unnamed.LogBuilder

internal class UploadFileLog(private val uuid: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return LogBuilder.start("uploadFile uuid=").append(uuid).toString()
    }
}
