/*
 * Builds error log text for a failed Rx download to a file with a notification, with the error
 * formatted after the prefix.
 */
package filetransfer

import unnamed.LogBuilder

internal class DownloadRxFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadFileFromStreamAndShowNotificationRx failed: ")
        return unnamed.ExceptionFormatter.format(error, builder)
    }
}
