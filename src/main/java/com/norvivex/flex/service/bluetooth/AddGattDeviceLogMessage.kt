/*
 * Builds the log text for adding a GATT device, reading the device's name only when the lambda is
 * invoked.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class AddGattDeviceLogMessage(private val bluetoothDevice: BluetoothDevice) : () -> String {
    override fun invoke(): String = "addGattDevice next ${bluetoothDevice.name}"
}
