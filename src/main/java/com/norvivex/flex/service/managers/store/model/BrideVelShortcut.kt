package com.norvivex.flex.service.managers.store.model

/** Stored shortcut to a call with one user (up to schema 13; v14 moves the shortlisted ones on). */
data class BrideVelShortcut(
    var _id: Long? = null,
    var userId: Int = 0,
    var title: String = "",
    var position: Int = 0,
    var shortlisted: Boolean = false,
    var ownerUserUuid: String = "",
)
