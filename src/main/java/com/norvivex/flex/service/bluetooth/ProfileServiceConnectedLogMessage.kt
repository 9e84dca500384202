/*
 * Logs the profile value received when a profile service connects.
 */
package com.norvivex.flex.service.bluetooth

class ProfileServiceConnectedLogMessage(private val profile: Int) : () -> String {
    override fun invoke(): String = "BTProfileListener onServiceConnected profile=$profile"
}
