/*
 * Supplies the text logged when a GATT device disconnects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class GattDisconnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTDisconnected Gatt $deviceName"
}
