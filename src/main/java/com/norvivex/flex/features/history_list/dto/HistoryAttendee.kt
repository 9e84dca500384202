package com.norvivex.flex.features.history_list.dto

/**
 * One side of a history entry: the user, the channel the call went through (attendants, its display
 * name) and everyone who talked or listened (subScribers).
 */
data class HistoryAttendee(
    val userId: Int,
    val attendants: String? = null,
    val subScribers: Set<Int>? = emptySet()
) {
    val id: Int get() = userId
    val channelName: String? get() = attendants
    val listeners: Set<Int>? get() = subScribers
}
