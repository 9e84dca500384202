/*
 * Only logs an upload failure at debug level; it touches no task or callback.
 */
package filetransfer

import app.log.AppLogger

internal object UploadErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        AppLogger.debug(UploadFileFailureLog(it))
    }
}
