package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** A guard as the gateway knows them: their user id on the server with that id. */
data class UserID(
    val userId: Int,
    val serverId: Int
)
