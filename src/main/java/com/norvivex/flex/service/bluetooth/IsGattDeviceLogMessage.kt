/*
 * Logs a GATT-device check, reading the device's name when invoked.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class IsGattDeviceLogMessage(private val device: BluetoothDevice) : () -> String {
    override fun invoke(): String = "isGattDevice name=${device.name}"
}
