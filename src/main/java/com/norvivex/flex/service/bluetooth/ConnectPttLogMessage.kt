/*
 * Logs a PTT connect with the device's name, its type and whether the PTT connection accepts it;
 * with no PTT connection, canConnect prints "null".
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectPttLogMessage(
    private val device: BluetoothDevice,
    private val manager: BluetoothManager,
) : () -> String {
    override fun invoke(): String =
        "connectPtt name=${device.name} type=${device.type} " +
            "canConnect=${manager.pttConnection?.isCanConnect(device)}"
}
