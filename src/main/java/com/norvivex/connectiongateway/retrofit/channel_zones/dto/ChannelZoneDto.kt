package com.norvivex.connectiongateway.retrofit.channel_zones.dto

/** One channel zone of the server's list; its fields are read by no caller yet. */
class ChannelZoneDto
