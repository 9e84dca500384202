package com.norvivex.connectiongateway.retrofit.common.dto

/** The session token the gateway answers a login with. */
data class ServerToken(val token: String?)
