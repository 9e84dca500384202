/*
 * Logs an SCO state update, showing the previous state and then the new state.
 */
package com.norvivex.flex.service.bluetooth

class AudioStateUpdatedLogMessage(
    private val statePrevious: Int,
    private val state: Int,
) : () -> String {
    override fun invoke(): String =
        "onReceive ACTION_SCO_AUDIO_STATE_UPDATED statePrevious=$statePrevious state=$state"
}
