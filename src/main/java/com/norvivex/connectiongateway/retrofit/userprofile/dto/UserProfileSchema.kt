package com.norvivex.connectiongateway.retrofit.userprofile.dto

/** The profile fields the server defines: each field's description (a SchemaField as JSON) by field name. */
data class UserProfileSchema(val metaInfo: Map<String, Any> = emptyMap()) {
    companion object {
        /** The schema of these fields (UserProfileRepository names them its scoring schema). */
        operator fun invoke(scoringSchema: Map<String, Any>) = UserProfileSchema(metaInfo = scoringSchema)
    }
}
