package com.norvivex.connectiongateway.retrofit.emergency.dto

import com.google.gson.annotations.SerializedName
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** One page of the user's emergency journal, as the gateway lists it. */
class EmergencyEventsResponse(
    @SerializedName("emergency_events") val emergencyEvents: List<EmergencyEventData> = emptyList()
) : BaseResponse()
