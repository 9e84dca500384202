package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Point task reports matching a filter (`api/gt_point_tasks/reports`). */
data class WelsaFenTodoReportsResponseDto(
    val reports: List<WelsaFenTodoTaskReportDto> = emptyList(),
    val message: String? = null,
    val success: Boolean = false
)
