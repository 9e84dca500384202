/*
 * Logs a headset-profile audio connect for a device, reading its name when invoked.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectAudioHeadsetLogMessage(private val device: BluetoothDevice) : () -> String {
    override fun invoke(): String = "=connectAudio ${device.name} BluetoothProfile.HEADSET"
}
