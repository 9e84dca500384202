package com.norvivex.flex.service.managers.store.model

/** Stored mark of a channel that the owner muted. */
data class MuteChannel(
    var _id: Long? = null,
    var channelId: Int = 0,
    var ownerUserUuid: String = "",
)
