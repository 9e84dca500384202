package com.norvivex.flex.features.history_list.repository.model

import com.google.gson.Gson
import com.norvivex.flex.features.history_list.dto.HistoryAttendee
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.dto.HistoryPlayable
import com.norvivex.flex.features.history_list.dto.HistoryType
import java.util.Date

/**
 * The stored row of a history entry; field names are the column names. Type, parties and
 * recording are kept as JSON.
 */
class HistoryEntryDTO {
    @JvmField var _id: Long? = null
    @JvmField var createdByUserUID: String = ""
    @JvmField var created_at: Long = 0
    @JvmField var journal_id: Int? = null
    @JvmField var is_read: Boolean = false
    @JvmField var type: String = ""
    @JvmField var from_user: String = ""
    @JvmField var to_user: String = ""
    @JvmField var playable: String? = null

    override fun equals(other: Any?): Boolean =
        other is HistoryEntryDTO && other.createdByUserUID == createdByUserUID && other.created_at == created_at &&
            other.journal_id == journal_id && other.type == type && other.from_user == from_user &&
            other.to_user == to_user && other.playable == playable

    override fun hashCode(): Int = (createdByUserUID.hashCode() * 31 + created_at.hashCode()) * 31 + (journal_id ?: 0)

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun toDto(entry: HistoryEntry): HistoryEntryDTO = HistoryEntryDTO().apply {
            createdByUserUID = entry.ownerId
            created_at = entry.createdAt.time
            journal_id = entry.customFieldId
            is_read = entry.isRead
            type = gson.toJson(entry.type)
            from_user = gson.toJson(entry.from)
            to_user = gson.toJson(entry.to)
            playable = entry.playable?.let { gson.toJson(it) }
        }

        @JvmStatic
        fun fromDto(dto: HistoryEntryDTO): HistoryEntry = HistoryEntry(
            isRead = dto.is_read,
            type = gson.fromJson(dto.type, HistoryType::class.java),
            createdAt = Date(dto.created_at),
            from = gson.fromJson(dto.from_user, HistoryAttendee::class.java),
            to = gson.fromJson(dto.to_user, HistoryAttendee::class.java),
            ownerId = dto.createdByUserUID,
            playable = dto.playable?.let { gson.fromJson(it, HistoryPlayable::class.java) },
            customFieldId = dto.journal_id
        )
    }
}
