/*
 * Logs a GATT connect attempt with the device's name and its numeric type value.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectGattTryLogMessage(private val device: BluetoothDevice) : () -> String {
    override fun invoke(): String = "=connectGatt try device=${device.name} type=${device.type}"
}
