/*
 * Logs a GATT connect failure; because of the safe call, a null device prints as "null" instead of
 * throwing.
 */
package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectGattErrorLogMessage(
    private val e: Exception,
    private val device: BluetoothDevice?,
) : () -> String {
    override fun invoke(): String = "connectGatt error=$e device=${device?.name}"
}
