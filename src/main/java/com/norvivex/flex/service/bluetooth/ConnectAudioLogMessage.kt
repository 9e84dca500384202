/*
 * Logs the start of an audio connect attempt, naming the device when invoked.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectAudioLogMessage(private val device: BluetoothDevice) : () -> String {
    override fun invoke(): String = "=>connectAudio ${device.name}"
}
