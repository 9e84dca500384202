package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** The gateway's answer to a report create or update: the stored report on success. */
data class UpdateWelsaFenTodoReportResponseDto(
    val report: WelsaFenTodoTaskReportDto? = null,
    val message: String? = null,
    val success: Boolean = false
)
