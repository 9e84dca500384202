package com.norvivex.connectiongateway.retrofit.taskmanager.dto

import com.google.gson.annotations.SerializedName

/** A reference by id and name, as the tracker gives projects, statuses, users and the like. */
data class IdName(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
)
