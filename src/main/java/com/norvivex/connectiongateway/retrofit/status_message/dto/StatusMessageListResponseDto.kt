package com.norvivex.connectiongateway.retrofit.status_message.dto

import com.google.gson.annotations.SerializedName

/** The gateway's answer to GET /api/status_messages. */
data class StatusMessageListResponseDto(
    @SerializedName("status_messages") val statusMessages: List<StatusMessageDto> = emptyList()
)
