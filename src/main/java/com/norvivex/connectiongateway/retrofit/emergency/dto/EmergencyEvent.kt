package com.norvivex.connectiongateway.retrofit.emergency.dto

/**
 * Body of the gateway's start and stop emergency requests; the stop request names the event by
 * the id that the start response gave.
 */
data class EmergencyEvent(val event: EmergencyEventData)
