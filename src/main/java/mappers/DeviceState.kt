package mappers

import app.statusmessages.StatusMessageEntity
import com.norvivex.flex.features.status_messages.presentation.model.ExtendedStatusMessageModel
import model.StatusMessage

/** Maps a stored status message to the form the pickers and tiles show. */
class DeviceState {
    fun map(entity: StatusMessageEntity): StatusMessage =
        ExtendedStatusMessageModel(entity.id, entity.title, entity.message, entity.color)

    operator fun invoke(entity: StatusMessageEntity): StatusMessage = map(entity)
}
