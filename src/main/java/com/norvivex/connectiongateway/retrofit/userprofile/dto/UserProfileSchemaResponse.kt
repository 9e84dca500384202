package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** The gateway's answer to a schema request. */
data class UserProfileSchemaResponse(val schema: UserProfileSchema? = null, val message: String? = null, val success: Boolean = false)
