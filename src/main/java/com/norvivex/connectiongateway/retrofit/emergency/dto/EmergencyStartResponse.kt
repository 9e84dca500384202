package com.norvivex.connectiongateway.retrofit.emergency.dto

import com.google.gson.annotations.SerializedName
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's answer to a started emergency: the server's id of the event, which a stop names. */
class EmergencyStartResponse(
    @SerializedName("emergency_id") val emergencyId: Long = 0L
) : BaseResponse()
