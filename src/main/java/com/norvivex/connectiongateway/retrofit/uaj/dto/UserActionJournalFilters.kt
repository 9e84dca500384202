package com.norvivex.connectiongateway.retrofit.uaj.dto

import com.google.gson.annotations.SerializedName

/** A journal query filter, sent as JSON: a field and the values it may take. */
sealed class UserActionJournalFilters(
    @SerializedName("field") val field: String,
    @SerializedName("values") val values: List<String>
) {
    class ToUser(field: String, values: List<String>) : UserActionJournalFilters(field, values)
}
