package com.norvivex.connectiongateway.retrofit.callreq.dto

import com.google.gson.annotations.SerializedName

/** The gateway's call-request queue. */
data class CallRequestList(
    @SerializedName("call_requests") val callRequests: List<CallRequestContent>? = null
)
