package com.norvivex.flex.service.managers.store.model

/** Stored mark of a user that the owner muted. */
data class MuteUser(
    var _id: Long? = null,
    var userId: Int = 0,
    var ownerUserUuid: String = "",
)
