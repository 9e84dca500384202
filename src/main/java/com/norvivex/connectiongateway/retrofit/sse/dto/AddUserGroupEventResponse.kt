package com.norvivex.connectiongateway.retrofit.sse.dto

import com.google.gson.annotations.SerializedName

/** SSE payload of a group that the user was added to: its id, name and member user ids. */
data class AddUserGroupEventResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("users") val users: List<String>
)
