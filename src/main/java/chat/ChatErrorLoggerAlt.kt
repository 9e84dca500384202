/*
 * Passes the string form of any throwable it receives to AppLogger's e.
 */
package chat

import app.log.AppLogger

object ChatErrorLoggerAlt : (Throwable) -> Unit {

    override fun invoke(p: Throwable) {

        AppLogger.run {

            e { "$p" }
        }
    }

}
