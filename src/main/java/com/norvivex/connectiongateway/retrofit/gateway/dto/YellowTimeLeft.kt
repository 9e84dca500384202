package com.norvivex.connectiongateway.retrofit.gateway.dto

import com.google.gson.annotations.SerializedName
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's answer to the yellow-alarm time-left request: the seconds left on the running timer. */
class YellowTimeLeft(
    @SerializedName("time_left") val timeLeft: Long = 0L
) : BaseResponse()
