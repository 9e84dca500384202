/*
 * Reports the audio manager's mode and SCO status, both read from the manager when invoked.
 */
package com.norvivex.flex.service.bluetooth

class AudioManagerModeLogMessage(private val manager: BluetoothManager) : () -> String {
    override fun invoke(): String =
        "onReceive AudioManager mode=${manager.audioManager.mode} sco=${manager.isSCOConnected()}"
}
