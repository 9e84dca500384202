package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Time left on a guard tour's current point (`api/guard_tours/{id}/time_left`). */
data class WelsaFenTimeLeftMessage(
    val timeLeft: Long = 0L,
    val message: String? = null,
    val success: Boolean = false
)
