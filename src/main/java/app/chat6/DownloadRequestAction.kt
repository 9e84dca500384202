/*
 * Callback that receives a downloaded text message and only logs its details at verbose level.
 */
package app.chat6

import app.chat3.TextMessage
import app.log.AppLogger

object DownloadRequestAction : (TextMessage) -> Unit {
    override fun invoke(it: TextMessage) {
        AppLogger.verbose(DownloadSuccessLogger(it))
    }
}
