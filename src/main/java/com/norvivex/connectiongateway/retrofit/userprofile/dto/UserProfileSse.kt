package com.norvivex.connectiongateway.retrofit.userprofile.dto

import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/** A user-profile server-sent event: created, updated or deleted, with the profile it names. */
data class UserProfileSse(
    val event: Event,
    val upModel: UserProfile? = null,
    val updatedUpModel: UserProfile? = null,
    val deleteUpModel: DeletedProfile? = null
)
