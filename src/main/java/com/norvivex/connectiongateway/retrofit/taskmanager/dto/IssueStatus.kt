package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** An issue status of the tracker; color is a #RRGGBB string. */
data class IssueStatus(
    @SerializedName("id") val id: Int,
    @SerializedName("position") val position: Int,
    @SerializedName("name") val name: String,
    @SerializedName("is_default") val isDefault: Boolean,
    @SerializedName("is_closed") val isClosed: Boolean,
    @SerializedName("color") val color: String?
)
