package com.norvivex.flex.features.history_list.dto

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
) {
    val journalId: Int? get() = customFieldId
    val createdByUserUID: String get() = ownerId
}
