package com.norvivex.connectiongateway.retrofit.uaj.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One entry of the user-action journal: a call (missed, offline) or a refusal, from a user to a user. */
class UserActionJournalItem(
    @SerializedName("id") val id: Int = 0,
    itemType: String? = null,
    @SerializedName("from_user") val fromUser: Int? = null,
    @SerializedName("to_user") val toUser: Int? = null,
    @SerializedName("meta") val meta: String? = null,
    @SerializedName("auto_read") val autoRead: Boolean = false,
    @SerializedName("created_at") val createdAt: Date? = null,
    @SerializedName("is_read") val isRead: Boolean = false
) {
    @SerializedName("type")
    val type: String? = itemType

    override fun toString() = "UserActionJournalItem(id=$id, type=$type, from=$fromUser, to=$toUser)"
}
