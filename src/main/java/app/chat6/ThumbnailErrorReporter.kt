/*
 * Error callback that logs a thumbnail download failure at debug level and does nothing else.
 */
package app.chat6

import app.log.AppLogger

object ThumbnailErrorReporter: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.debug(ThumbnailDownloadErrorLog(error))
    }
}
