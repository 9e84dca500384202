/*
 * Logs each timer value it receives through AppLogger and has no other effect.
 */
package app.emergency2

import app.log.AppLogger

internal object TimerTickHandler: (Long) -> Unit {
    override fun invoke(value: Long) {
        AppLogger.v(TimerTickLog(value))
    }
}
