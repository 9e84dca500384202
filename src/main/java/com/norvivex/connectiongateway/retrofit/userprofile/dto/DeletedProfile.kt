package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** A user profile the server deleted ("up_delete" event data holds a list of them). */
data class DeletedProfile(val id: Int = 0)
