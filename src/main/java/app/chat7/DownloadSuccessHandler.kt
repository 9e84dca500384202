/*
 * Success callback that logs a fixed verbose line and ignores the received message.
 */
package app.chat7

import app.chat3.TextMessage
import app.log.AppLogger

object DownloadSuccessHandler : Function1<TextMessage?, Unit> {
    override fun invoke(value: TextMessage?) {
        AppLogger.verbose(DownloadSuccessLog)
    }
}
