package com.norvivex.connectiongateway.retrofit.gateway.dto

/** The dispatchers connected to the server now; empty when none is. */
data class ConnectedDispatchers(val dispatchers: List<Any> = emptyList())
