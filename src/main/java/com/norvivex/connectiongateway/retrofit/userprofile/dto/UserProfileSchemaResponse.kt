package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** The gateway's answer to a schema request. */
data class UserProfileSchemaResponse(val success: Boolean = false, val message: String? = null, val schema: UserProfileSchema? = null)
