/*
 * Wraps response content with emergency and force-event flags. EMPTY pairs default content with
 * both flags false, because isForceEvent defaults to false.
 */
package app.positioning

import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse

data class IndoorPositionContentCover(
    val indoorPosition: IndoorPositionResponse.Content,
    val isEmergency: Boolean,
    val isForceEvent: Boolean = false
) {
    companion object {
        val EMPTY = IndoorPositionContentCover(
            indoorPosition = IndoorPositionResponse.Content(),
            isEmergency = false
        )
    }
}
