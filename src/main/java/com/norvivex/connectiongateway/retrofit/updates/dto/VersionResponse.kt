package com.norvivex.connectiongateway.retrofit.updates.dto

import com.google.gson.annotations.SerializedName

/** The newest app version the server offers, and whether clients must install it. */
data class VersionResponse(
    @SerializedName("version") val version: String,
    @SerializedName("force_install") val forceInstall: Boolean = false,
)
