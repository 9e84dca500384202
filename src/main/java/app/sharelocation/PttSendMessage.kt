/*
 * Supplies the log line recording a sendLocationFromPtt call and its boolean argument.
 */
package app.sharelocation

import unnamed.LogBuilder

class PttSendMessage(private val fromPtt: Boolean) : () -> String {
    override fun invoke(): String {
        return LogBuilder.newBuilder("sendLocationFromPtt(").append(fromPtt).append(") called ").toString()
    }
}
