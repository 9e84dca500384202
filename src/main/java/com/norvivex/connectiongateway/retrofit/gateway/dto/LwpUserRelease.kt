package com.norvivex.connectiongateway.retrofit.gateway.dto

/** SSE payload of a lone worker released by a dispatcher: the released user's id. */
data class LwpUserRelease(val id: Int = 0)
