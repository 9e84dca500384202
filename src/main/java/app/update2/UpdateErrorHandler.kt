/*
 * On an update error, logs it at debug level, passes it to UpdateManager.handleError, then cancels
 * the downloader if present.
 */
package app.update2

import app.log.AppLogger

internal class UpdateErrorHandler(private val owner: UpdateManager) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AppLogger.debug(DownloadFailedLog(throwable))
        UpdateManager.handleError(throwable)
        owner.downloader?.cancel()
    }
}
