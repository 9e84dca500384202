/*
 * Builds a bad-state log line; the audio mode and SCO status are read from the manager when
 * invoked, not when constructed.
 */
package com.norvivex.flex.service.bluetooth

class AudioManagerBadStateLogMessage(
    private val state: Int,
    private val manager: BluetoothManager,
) : () -> String {
    override fun invoke(): String {
        return "onReceive AudioManager state bad state=$state try to reconnect SCO " +
            "mode=${manager.audioManager.mode} " +
            "sco=${manager.isSCOConnected()}\""
    }
}
