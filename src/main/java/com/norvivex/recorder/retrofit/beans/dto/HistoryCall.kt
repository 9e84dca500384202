package com.norvivex.recorder.retrofit.beans.dto

import java.util.Date

/**
 * A call as the recorder server lists it: when and how long, who spoke where, and whether it was
 * missed, an emergency, a video call (callType 1) or has no recording (hasNoData). The history
 * merge (app.ptt5.HistoryDelegate) turns these into history entries.
 */
data class HistoryCall(
    val callId: Int,
    val begin: Date? = null,
    val length: Int? = null,
    /** The called user of an individual call; null for a channel call. */
    val user: Party? = null,
    val sender: Party? = null,
    val channel: Channel? = null,
    val missed: Boolean? = null,
    val emergency: Boolean = false,
    val callType: Int = 0,
    val hasNoData: Boolean? = null,
    /** Who took the floor during the call. */
    val pttsChanges: List<Change>? = null,
    /** Who joined or left listening during the call. */
    val listenersChanges: List<Change>? = null
) {
    data class Party(val id: Int, val name: String? = null)

    data class Channel(val id: Int, val name: String? = null)

    data class Change(val user: Party? = null)
}
