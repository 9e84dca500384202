/*
 * Lazily builds a log message showing the volume control settings and whether a GSM call is
 * active.
 */
package app.sound

import com.norvivex.flex.dto.VolumeControl

internal class VolumeFixedMessage(
    val volumeControl: VolumeControl,
    val isGsmCall: Boolean
) : () -> String {
    override fun invoke(): String {
        return "volumeFixedCall volumes=$volumeControl isGSMCall=$isGsmCall"
    }
}
