package com.norvivex.connectiongateway.retrofit.gateway.dto

/** The gateway's answer to a lone-worker query: the lone worker's properties, null when it has none. */
data class LwpUsersRequest(val valviRo: LwpUserProperties? = null)
