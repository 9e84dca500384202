package com.norvivex.connectiongateway.retrofit.callreq.dto

/** A call-request server-sent event: it carries nothing, it only says that call requests changed. */
class CallRequestSse {
    override fun toString(): String = "CallRequestSse"
}
