package com.norvivex.flex.service.managers.store.model

/**
 * Stored row of a status-message shortcut tile, one table per class in the app database. `_id` is
 * the row id; null until the row is saved.
 */
data class StatusMessageShortcut(
    var _id: Long? = null,
    var channelId: Int = 0,
    var position: Int? = null,
    var shortlisted: Boolean = false,
    var color: String = "",
    var statusMessageId: Int? = null,
    var title: String = "",
    var ownerUserUuid: String = "",
)
