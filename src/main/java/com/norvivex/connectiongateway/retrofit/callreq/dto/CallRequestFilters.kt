package com.norvivex.connectiongateway.retrofit.callreq.dto

import com.google.gson.annotations.SerializedName

/** The queue's filters, sent as one JSON array (see CallRequestManager.filtersToJson). */
sealed class CallRequestFilters {
    data class RequestStatus(@SerializedName("status") val statuses: List<String>) : CallRequestFilters()
    data class RequestType(@SerializedName("type") val types: List<String>) : CallRequestFilters()
    data class RequestUser(@SerializedName("user_id") val userId: Int) : CallRequestFilters()
    data class RequestTarget(@SerializedName("target") val target: Int) : CallRequestFilters()
}
