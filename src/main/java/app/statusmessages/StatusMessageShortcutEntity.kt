/*
 * A shortcut from one owner's channel to a status message, with mutable display fields. equals and
 * hashCode compare only the content fields. A copy that differs only in id or position therefore
 * counts as equal. Since shortlisted, color and title are var and take part in the hash, changing
 * them while the object sits in a hash set or map key breaks lookups.
 */
package app.statusmessages

data class StatusMessageShortcutEntity(
    val id: Long?,
    val channelId: Int,
    var position: Int?,
    var shortlisted: Boolean,
    var color: String,
    val statusMessageId: Int?,
    var title: String,
    val ownerUserUuid: String
) {

    // id and position are not part of equality.
    override fun equals(other: Any?): Boolean {
        // Same reference is equal at once, skipping the field checks.
        if (this === other) return true
        if (other !is StatusMessageShortcutEntity) return false
        if (channelId != other.channelId) return false
        if (shortlisted != other.shortlisted) return false
        if (color != other.color) return false
        if (statusMessageId != other.statusMessageId) return false
        if (title != other.title) return false
        if (ownerUserUuid != other.ownerUserUuid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = channelId
        result = 31 * result + shortlisted.hashCode()
        result = 31 * result + color.hashCode()
        // A null statusMessageId hashes like 0, so null and 0 may collide; equals still tells them
        // apart.
        result = 31 * result + (statusMessageId ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + ownerUserUuid.hashCode()
        return result
    }
}
