/*
 * Decides whether to retry SCO, which happens only when the manager is started, audio is connected
 * and requested, and SCO is down. In every other case it just refreshes the notification.
 */
package com.norvivex.flex.service.bluetooth

import android.media.AudioManager

class ScoReconnectCheck(private val manager: BluetoothManager) : (Boolean) -> Unit {
    override fun invoke(isHeadsetActive: Boolean) {
        if (manager.isStarted && !manager.isSCOConnected() && manager.isAudioConnected && manager.isAudioRequested) {
            // Alternate the audio mode before retrying the SCO connection
            manager.audioModeForBluetooth =
                if (manager.audioModeForBluetooth == AudioManager.MODE_IN_COMMUNICATION) AudioManager.MODE_IN_CALL
                else AudioManager.MODE_IN_COMMUNICATION
            // Runs after the mode flip: MODE_IN_COMMUNICATION becomes MODE_IN_CALL, and any other
            // value becomes MODE_IN_COMMUNICATION.
            manager.reconnectBtSco()
        } else {
            manager.notificationUpdate()
        }
    }
}
