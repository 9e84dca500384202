package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** A user's report on one point task of a guard tour; id is null until the gateway has stored it. */
data class WelsaFenTodoTaskReportDto(
    val id: Int? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("guard_tour_id") val welsaFenId: Int = 0,
    @SerializedName("task_id") val taskId: Int = 0,
    @SerializedName("data") val dataDetails: List<DataDetails> = emptyList()
) {
    /** One entry of the report: its kind ("photo", "comment", ...) and its text or attachment file id. */
    data class DataDetails(
        @SerializedName("uuid") val welsaFenTodoTaskReportUUId: String = "",
        val data: String = ""
    )
}
