/*
 * Builds a log line that reports the orientation value when invoked.
 */
package app.debuglog

class PttOrientationLogMessage(private val orientation: Int) : () -> String {
    override fun invoke(): String = StringBuilder("showPtt orientation=").append(orientation).toString()
}
