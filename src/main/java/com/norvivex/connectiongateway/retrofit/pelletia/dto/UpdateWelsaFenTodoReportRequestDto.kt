package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** Body that creates or updates a point task report. */
data class UpdateWelsaFenTodoReportRequestDto(
    @SerializedName("report") val dto: WelsaFenTodoTaskReportDto
)
