package com.norvivex.flex.features.history_list.dto

/**
 * The recording of a call on the recorder server (serverId), in milliseconds, and its replay state
 * in the list: being downloaded, cached (loaded), playing and where.
 */
data class HistoryPlayable(
    val length: Int,
    val serverId: String,
    val callId: Int,
    val channelId: Int?,
    var playing: Boolean,
    var downloading: Boolean,
    var playPosition: Int,
    var loaded: Boolean,
    val hasNoData: Boolean
)
