package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** The point tasks of a guard tour (`api/gt_point_tasks/gt_id/{id}`). */
data class WelsaFenTodoTasksResponseDto(
    val tasks: List<Task> = emptyList(),
    val message: String? = null,
    val success: Boolean = false
) {
    /** One task of a tour point; type is the gateway's label ("photo", "video", "voice", "comment", "custom"). */
    data class Task(
        val id: Int = 0,
        @SerializedName("point_id") val pointId: Int = 0,
        @SerializedName("patrol_id") val patrolId: Int? = null,
        val type: String = "",
        val priority: Int = 0,
        val mandatory: Boolean = false,
        val title: String = "",
        val message: String = ""
    )
}
