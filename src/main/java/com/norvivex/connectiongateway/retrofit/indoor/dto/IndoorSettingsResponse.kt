package com.norvivex.connectiongateway.retrofit.indoor.dto

/** The gateway's indoor positioning setting: how long (ms) a position may take to resolve. */
data class IndoorSettingsResponse(val success: Boolean = false, val value: Long? = null)
