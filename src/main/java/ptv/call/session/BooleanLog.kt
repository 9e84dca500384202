/*
 * Ignores the Boolean it receives and logs SetupVideoSubscribeLog's text at verbose level.
 */
package ptv.call.session

import app.log.AppLogger

object BooleanLog : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        AppLogger.verbose(SetupVideoSubscribeLog)
    }
}
