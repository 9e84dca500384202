/*
 * Logs that the headset proxy connected, and appends the boolean result that was passed in.
 */
package com.norvivex.flex.service.bluetooth

class HeadsetProxyConnectedLogMessage(private val returnValue: Boolean) : () -> String {
    override fun invoke(): String =
        "BTProfileListener onServiceConnected headset proxy connected $returnValue"
}
