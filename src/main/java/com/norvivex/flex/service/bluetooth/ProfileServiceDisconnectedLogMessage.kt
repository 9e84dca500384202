/*
 * Logs the profile value received when a profile service disconnects.
 */
package com.norvivex.flex.service.bluetooth

class ProfileServiceDisconnectedLogMessage(private val profile: Int) : () -> String {
    override fun invoke(): String = "BTProfileListener onServiceDisconnected profile=$profile"
}
