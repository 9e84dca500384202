package com.norvivex.connectiongateway.retrofit.sse.dto

import com.google.gson.annotations.SerializedName

/** SSE payload of a group that the user was removed from: the group's id and the user's. */
data class RemoveUserGroupEventResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int
)
