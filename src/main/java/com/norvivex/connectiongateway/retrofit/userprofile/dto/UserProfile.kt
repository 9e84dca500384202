package com.norvivex.connectiongateway.retrofit.userprofile.dto

/**
 * A user's profile as the gateway's REST API returns it: the profile values (role, status and the
 * schema's other fields) by name, for one user of one server.
 */
data class UserProfile(
    val id: Int = 0,
    val userId: Int = 0,
    val serverId: Int = 0,
    val profile: Map<String, Any> = emptyMap(),
) {
    /** A profile built locally from status values, before the server has one. */
    constructor(userId: Int, serverId: Int, scoringSchema: Map<String, Any>) : this(0, userId, serverId, scoringSchema)
}
