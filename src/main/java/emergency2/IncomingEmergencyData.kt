/*
 * Holds one incoming emergency event as the dialog shows it: its title, icon, location, media type
 * and session, channel, event type and floor. Ordering uses the channel id alone, while equality
 * and hashing use a different set of fields.
 */
package emergency2

import androidx.annotation.DrawableRes
import app.model.Channel
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class IncomingEmergencyData(
    val eventId: Long,
    val title: String,
    @DrawableRes val iconRes: Int,
    val location: EmergencyEventData.Gps?,
    val type: Int,
    val sessionId: Int,
    val channel: Channel?,
    val eventType: EmergencyEventType,
    val floor: Int?,
) : Comparable<IncomingEmergencyData> {

    /**
     * A missing channel counts as -1, so an event without a channel sorts before one on channel 3
     * (-1 compared with 3 gives a negative result); two events on the same channel compare as 0
     * even when unequal.
     */
    override fun compareTo(other: IncomingEmergencyData): Int {
        val channel1 = channel?.channelId ?: -1
        val channel2 = other.channel?.channelId ?: -1
        return channel1.compareTo(channel2)
    }

    /**
     * eventId, eventType and floor are not compared, so two events that differ only in those are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IncomingEmergencyData) return false
        if (title != other.title) return false
        if (iconRes != other.iconRes) return false
        if (location != other.location) return false
        if (type != other.type) return false
        if (sessionId != other.sessionId) return false
        if (channel != other.channel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + iconRes
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + sessionId
        // The channel is hashed by its channelId, or 0 when absent, rather than by the channel
        // object's own hash.
        result = 31 * result + (channel?.channelId ?: 0)
        return result
    }

    override fun toString(): String {
        return "IncomingEmergencyData(id=$eventId, title=$title, iconRes=$iconRes," +
                " location=$location, type=$type, sessionId=$sessionId," +
                " channel=$channel, eventType=$eventType, floor=$floor)"
    }
}
