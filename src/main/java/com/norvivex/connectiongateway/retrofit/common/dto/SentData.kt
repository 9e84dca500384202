package com.norvivex.connectiongateway.retrofit.common.dto

import com.google.gson.annotations.SerializedName

/** A plain text payload (a scanned tag) sent to the gateway. */
data class SentData(@SerializedName("data") val data: String)
