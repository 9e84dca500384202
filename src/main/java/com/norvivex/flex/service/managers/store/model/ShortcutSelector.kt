package com.norvivex.flex.service.managers.store.model

/** Stored place of a feature shortcut tile of a user: shortlisted or not, and its position. */
data class ShortcutSelector(
    var _id: Long? = null,
    var titleRes: Int = 0,
    var shortlisted: Boolean = false,
    var position: Int = 0,
    var ownerUserUuid: String = "",
)
