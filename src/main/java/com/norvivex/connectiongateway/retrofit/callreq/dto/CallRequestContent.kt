package com.norvivex.connectiongateway.retrofit.callreq.dto

import com.google.gson.annotations.SerializedName

/** One request of the dispatcher's call-request queue; a field left null is not sent. */
data class CallRequestContent(
    @SerializedName("id") val callRequestId: Int? = null,
    @SerializedName("sender_rid") val senderRid: Int? = null,
    @SerializedName("receiver_rid") val receiverRid: Int? = null,
    @SerializedName("max_length") val maxLength: Int? = null,
    @SerializedName("target_channel") val targetChannel: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("priority") val priority: Int? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("closed_at") val closedAt: String? = null
)
