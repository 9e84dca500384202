/*
 * A value snapshot of a channel's name and emergency data, compared and hashed by all three
 * properties so it can serve as a map key.
 */
package app.model

class ChannelEntity(
    val name: String,
    val emergency: Boolean,
    val emergencyUserId: Int
) {

    /**
     * All four must hold: the user's own emergency flag, the user's enabled emergency info, this
     * channel's flag, and a matching user id.
     */
    fun isEmergencyFor(user: User3): Boolean {
        return user.emergency && emergency && emergencyUserId == user.userId && user.emergencyInfo.enabled
    }

    override fun toString(): String {
        return "ChannelEntity(name=$name, isEmergency=$emergency, emergencyUserId=$emergencyUserId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelEntity) return false

        if (name != other.name) return false
        if (emergency != other.emergency) return false
        if (emergencyUserId != other.emergencyUserId) return false

        return true
    }

    /**
     * Mixes the same three fields equals compares, so equal entities hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (if (emergency) 1 else 0)
        result = 31 * result + emergencyUserId
        return result
    }
}
