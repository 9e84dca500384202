/*
 * Supplies the text logged when a PTT device connects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class PttConnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTConnected PTT $deviceName"
}
