/*
 * Builds log text for writing a download to a file with a notification, showing the file's name
 * but not its path.
 */
package filetransfer

import java.io.File
import unnamed.LogBuilder

internal class DownloadNotificationLog(private val file: File) : Function0<Any?> {
    override fun invoke(): Any? {
        return LogBuilder.start("downloadFileFromStreamAndShowNotification file=").append(file.name).toString()
    }
}
