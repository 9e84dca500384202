package com.norvivex.connectiongateway.retrofit.uaj.dto

import com.google.gson.annotations.SerializedName

/** A page of journal entries. */
data class UserActionJournalsResponse(
    @SerializedName("items") val items: List<UserActionJournalItem>? = null
)
