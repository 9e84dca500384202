/*
 * Supplies the text logged when an audio device connects, using the given name.
 */
package com.norvivex.flex.service.bluetooth

class AudioConnectedLogMessage(private val deviceName: String) : () -> String {
    override fun invoke(): String = "onBTConnected audio $deviceName"
}
