/*
 * Supplies a log line that gives sendLocationFromPtt's delay in milliseconds.
 */
package app.sharelocation

import unnamed.LogBuilder

class PttDelayMessage(private val delayMs: Long) : () -> String {
    override fun invoke(): String {
        return LogBuilder.newBuilder("sendLocationFromPtt: delay = ").append(delayMs).toString()
    }
}
