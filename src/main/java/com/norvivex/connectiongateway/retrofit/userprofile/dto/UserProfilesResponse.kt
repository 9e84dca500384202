package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** The gateway's answer to a profiles request or update. */
data class UserProfilesResponse(val success: Boolean = false, val message: String? = null, val userProfiles: List<UserProfile>? = null)
