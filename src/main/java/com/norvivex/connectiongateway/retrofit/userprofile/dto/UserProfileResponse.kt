package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** The gateway's answer to a profile update: the stored profile, or the reason it was refused. */
data class UserProfileResponse(val success: Boolean = false, val message: String? = null, val userProfile: UserProfile? = null)
