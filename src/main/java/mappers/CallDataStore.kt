package mappers

import app.statusmessages.StatusMessageShortcutEntity

/** Builds the stored form of a new status-message shortcut; the store gives it its id. */
class CallDataStore {
    fun mapToShortcutEntity(
        channelId: Int,
        position: Int,
        active: Boolean,
        color: String?,
        statusMessageId: Int,
        title: String,
        ownerUserUuid: String
    ) = StatusMessageShortcutEntity(null, channelId, position, active, color.orEmpty(), statusMessageId, title, ownerUserUuid)

    /** The home tile that shows a stored shortcut. */
    fun map(entity: StatusMessageShortcutEntity) = fi.StatusMessageShortcut2(entity)
}
