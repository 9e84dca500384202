/*
 * Logs a failed remote-device lookup with the address and the IllegalArgumentException that was
 * raised.
 */
package com.norvivex.flex.service.bluetooth

class RemoteDeviceErrorLogMessage(
    private val address: String,
    private val e: IllegalArgumentException,
) : () -> String {
    override fun invoke(): String = "getRemoteDevice address=$address error=$e"
}
