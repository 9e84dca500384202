package com.norvivex.connectiongateway.retrofit.common.dto

import com.google.gson.annotations.SerializedName

/**
 * The credentials a gateway session is opened with (POST api/sessions): the user id and its phrase,
 * and from API 5.6 on the server id too (absent before, as Gson leaves nulls out).
 */
class BaseRestUser(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("password") val password: String?,
    @SerializedName("server_id") val serverId: Int?
) {
    companion object {
        @JvmStatic
        fun create(userId: Int, phrase: String?, serverId: Int, isApiVersion56: Boolean) =
            BaseRestUser(userId, phrase, if (isApiVersion56) serverId else null)
    }

    // The phrase stays out of logs.
    override fun toString() = "BaseRestUser(userId=$userId, serverId=$serverId)"
}
