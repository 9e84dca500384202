package com.norvivex.connectiongateway.retrofit.email.dto

import com.google.gson.annotations.SerializedName

/** The body of POST /api/mail: one e-mail to one address. */
data class Email(
    @SerializedName("to") val to: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String
)
