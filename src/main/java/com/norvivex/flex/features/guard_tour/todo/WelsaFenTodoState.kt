package com.norvivex.flex.features.guard_tour.todo

import app.pelletia.WelsaFenTodoTask
import app.pelletia.PlacementPoint
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode

/**
 * States drawn by WelsaFenTodoStateRenderer. Data carries the point's details and tasks, and
 * updating marks a refresh shown over them.
 */
sealed interface WelsaFenTodoState {
    object Loading : WelsaFenTodoState
    data class Error(val message: String) : WelsaFenTodoState
    data class Data(
        val updating: Boolean,
        val name: String,
        val coordinates: PlacementPoint.PointLatLng,
        val type: GuardMode,
        val tagId: String,
        val minTraverDurationSeconds: Long,
        val maxTravelDurationSeconds: Long,
        val description: String,
        val tasks: List<WelsaFenTodoTask>
    ) : WelsaFenTodoState
}
