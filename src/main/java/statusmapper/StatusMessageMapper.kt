/*
 * Copies a status message DTO field by field into an entity. It renames seq to sequence and
 * substitutes an empty string when color is null; other fields pass through unchanged.
 */
package statusmapper

import app.statusmessages.StatusMessageEntity
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto

class StatusMessageMapper {

    fun map(statusMessage: StatusMessageDto): StatusMessageEntity {
        val statusMessageEntity = StatusMessageEntity(
            id = statusMessage.id,
            sequence = statusMessage.seq,
            title = statusMessage.title,
            code = statusMessage.code,
            color = statusMessage.color ?: "",
            message = statusMessage.message
        )
        return statusMessageEntity
    }
}
