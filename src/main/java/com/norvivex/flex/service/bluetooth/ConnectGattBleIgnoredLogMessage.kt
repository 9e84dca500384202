/*
 * Logs that a GATT connect for the device was skipped, with the message saying it will use classic
 * mode.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectGattBleIgnoredLogMessage(private val device: BluetoothDevice) : () -> String {
    override fun invoke(): String =
        "=connectGatt BLE device=${device.name} ignored, will be connected in CLASSIC mode"
}
