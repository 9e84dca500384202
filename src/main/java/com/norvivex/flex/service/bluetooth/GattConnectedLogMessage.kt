/*
 * Supplies the text logged when a GATT device connects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class GattConnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTConnected Gatt $deviceName"
}
