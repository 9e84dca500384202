/*
 * Logs an SCO audio state change with its raw state value.
 */
package com.norvivex.flex.service.bluetooth

class ScoAudioStateChangedLogMessage(private val state: Int) : () -> String {
    override fun invoke(): String = "onReceive ACTION_SCO_AUDIO_STATE_CHANGED state=$state"
}
