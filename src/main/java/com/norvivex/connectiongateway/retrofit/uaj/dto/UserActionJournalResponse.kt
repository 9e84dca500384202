package com.norvivex.connectiongateway.retrofit.uaj.dto

import com.google.gson.annotations.SerializedName

/** The gateway's answer to a new journal entry. */
data class UserActionJournalResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("item") val item: UserActionJournalItem? = null
)
