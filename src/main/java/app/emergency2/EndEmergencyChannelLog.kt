/*
 * Builds a log line naming the channel returned to when an emergency ends.
 */
package app.emergency2

import app.model.Channel2

internal class EndEmergencyChannelLog(private val channel: Channel2): () -> String {
    override fun invoke(): String = "endEmergency back to channel=$channel"
}
