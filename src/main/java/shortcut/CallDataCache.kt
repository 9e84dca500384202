package shortcut

import app.statusmessages.StatusMessageShortcutEntity
import com.norvivex.flex.service.managers.store.model.StatusMessageShortcut

/**
 * Maps status-message shortcuts between the app's entity and the stored row.
 */
class CallDataCache {
    fun map(entity: StatusMessageShortcutEntity) = StatusMessageShortcut(
        entity.id, entity.channelId, entity.position, entity.shortlisted, entity.color,
        entity.statusMessageId, entity.title, entity.ownerUserUuid,
    )

    fun map(row: StatusMessageShortcut) = StatusMessageShortcutEntity(
        row._id, row.channelId, row.position, row.shortlisted, row.color,
        row.statusMessageId, row.title, row.ownerUserUuid,
    )
}

/** The repository's name for the mapper. */
typealias StatusMessageShortcutCache = CallDataCache
