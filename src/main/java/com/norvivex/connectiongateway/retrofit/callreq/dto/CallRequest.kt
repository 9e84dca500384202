package com.norvivex.connectiongateway.retrofit.callreq.dto

import com.google.gson.annotations.SerializedName

/** The gateway's call-request body: one request's content. */
data class CallRequest(
    @SerializedName("call_request") val content: CallRequestContent? = null
)
