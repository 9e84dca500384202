package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** A member of a tracker group. */
data class UserGroupResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
