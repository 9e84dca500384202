/*
 * Supplies the text logged when an audio device disconnects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class AudioDisconnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTDisconnected audio $deviceName"
}
