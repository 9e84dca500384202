/*
 * Logs the boolean result of the headset proxy's disconnect call for a device, together with the
 * device's name.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class HeadsetProxyDisconnectLogMessage(
    private val device: BluetoothDevice,
    private val returnValue: Boolean,
) : () -> String {
    override fun invoke(): String =
        "BTProfileListener onServiceConnected headset proxy ${device.name} disconnectMethod $returnValue"
}
