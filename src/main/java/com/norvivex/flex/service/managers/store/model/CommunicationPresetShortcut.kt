package com.norvivex.flex.service.managers.store.model

import app.communication.preset.CommunicationType

/**
 * Stored row of a communication preset tile (one tap starts a PTT, call or message to the picked
 * users and channels), one table per class in the app database. `_id` is the row id; null until
 * the row is saved. The receivers are kept as comma-separated ids, since a column holds no list.
 */
data class CommunicationPresetShortcut(
    var _id: Long? = null,
    var ownerUserUuid: String = "",
    var position: Int = 0,
    var shortlisted: Boolean = true,
    var custom: Boolean = false,
    var name: String = "",
    var type: CommunicationType = CommunicationType.Broadcast,
    var users: String = "",
    var channels: String = "",
) {
    constructor(
        userUuid: String,
        position: Int,
        hasCustomTitle: Boolean,
        customTitle: String,
        type: CommunicationType,
        userIds: List<Int>,
        channelIds: List<Int>,
    ) : this(null, userUuid, position, true, hasCustomTitle, customTitle, type, userIds.joinToString(","), channelIds.joinToString(","))

    val hasCustomTitle: Boolean get() = custom
    val customTitle: String get() = name
    val userIds: List<Int> get() = users.split(',').mapNotNull { it.toIntOrNull() }
    val channelIds: List<Int> get() = channels.split(',').mapNotNull { it.toIntOrNull() }
}
