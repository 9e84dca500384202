/*
 * Error callback that logs the throwable at error level through DownloadFailureLog.
 */
package app.chat7

import app.log.AppLogger

object DownloadFailureHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        AppLogger.error(DownloadFailureLog(error))
    }
}
