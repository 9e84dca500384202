package com.norvivex.connectiongateway.retrofit.status_message.dto

import com.google.gson.annotations.SerializedName

/** One status message of the gateway's catalogue (GET /api/status_messages); only color and comment may be absent. */
data class StatusMessageDto(
    @SerializedName("id") val id: Int,
    @SerializedName("seq") val seq: UInt,
    @SerializedName("title") val title: String,
    @SerializedName("code") val code: UInt,
    @SerializedName("message") val message: String,
    @SerializedName("color") val color: String? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("access") val access: Int = 0
)
