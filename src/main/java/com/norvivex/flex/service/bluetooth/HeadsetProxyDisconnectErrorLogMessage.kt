/*
 * Logs the exception thrown when the headset proxy's disconnect is called for a device, together
 * with the device's name.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class HeadsetProxyDisconnectErrorLogMessage(
    private val device: BluetoothDevice,
    private val ex: Exception,
) : () -> String {
    override fun invoke(): String =
        "BTProfileListener onServiceConnected headset proxy ${device.name} disconnectMethod error=$ex"
}
