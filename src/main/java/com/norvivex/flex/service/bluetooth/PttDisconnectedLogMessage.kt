/*
 * Supplies the text logged when a PTT device disconnects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class PttDisconnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTDisconnected PTT $deviceName"
}
