package com.norvivex.flex.features.history_list.dto

import com.norvivex.flex.ctech.R
import java.util.Date

/**
 * One line of the history list: a call, a PTT transmission or a journal event. ownerId is the uid
 * of the user the entry is stored for; customFieldId is the id of the journal event it came from.
 */
data class HistoryEntry(
    var isRead: Boolean,
    val type: HistoryType,
    val createdAt: Date,
    val from: HistoryAttendee,
    val to: HistoryAttendee,
    val ownerId: String,
    val playable: HistoryPlayable?,
    val customFieldId: Int?
) : Comparable<HistoryEntry> {
    val journalId: Int? get() = customFieldId
    val createdByUserUID: String get() = ownerId
    val caller: HistoryAttendee get() = from
    val receiver: HistoryAttendee get() = to

    /** Entries order by time. */
    override fun compareTo(other: HistoryEntry): Int = createdAt.compareTo(other.createdAt)

    /** Marked in the list; not part of the stored entry. */
    @Transient
    var selected: Boolean = false
    @set:JvmName("setIsSelected")
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    /**
     * The row title, "channel : other party", or the other party alone; the other party is the
     * caller of an incoming entry and the receiver otherwise, unknown users by stringResolver.
     */
    fun composeTitle(nameResolver: (Int) -> String, stringResolver: (Int) -> String): String {
        val other = if (type.isIncoming) from else to
        val name = nameResolver(other.userId).ifEmpty { stringResolver(R.string.message_title_for_deleted_user) }
        val channel = from.attendants ?: to.attendants
        return if (channel.isNullOrEmpty()) name else "$channel : $name"
    }
}
