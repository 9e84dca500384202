package com.norvivex.connectiongateway.retrofit.callreq.dto

import com.google.gson.annotations.SerializedName

/**
 * One request of the dispatcher's call-request queue; a field left null is not sent. The request's
 * type, priority and target channel go by the names its creation gives them (senderRid,
 * receiverRid, maxLength: CallRequestManager creates a request from its type, priority and channel).
 */
data class CallRequestContent(
    @SerializedName("id") val callRequestId: Int? = null,
    @SerializedName("sender_rid") val sender: Int? = null,
    @SerializedName("receiver_rid") val receiver: Int? = null,
    @SerializedName("max_length") val length: Int? = null,
    @SerializedName("target_channel") val maxLength: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("priority") val receiverRid: Int? = null,
    @SerializedName("type") val senderRid: Int? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("closed_at") val closedAt: String? = null
)
