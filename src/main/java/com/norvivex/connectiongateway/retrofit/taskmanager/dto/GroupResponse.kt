package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** A workgroup of the issue tracker with its users. */
data class GroupResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("parent_id") val parentId: Int,
    @SerializedName("name") var name: String,
    @SerializedName("users") val users: List<UserGroupResponse>
)
