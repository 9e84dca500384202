package com.norvivex.connectiongateway.retrofit.channel_zones.dto

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's answer to the channel-zone query: success, message and the zones (null when none). */
class ChannelZoneResponse(val belveVo: List<ChannelZoneDto>? = null) : BaseResponse()
