/*
 * Logs each received timer value verbosely, including null.
 */
package app.lwp.handlers

import app.log.AppLogger

object TimerHandler : (Long?) -> Unit {

    override fun invoke(timer: Long?) {
        AppLogger.verbose(
            BindViewTimerLog(timer)
        )
    }
}
