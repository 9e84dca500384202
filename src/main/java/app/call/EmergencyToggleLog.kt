/*
 * Builds a log message ending in its level field, which is always 1.
 */
package app.call

class EmergencyToggleLog : () -> String {

    val level=1

    override fun invoke() =
        "<= toggleEmergencyUp processLocalHardwareIntentAudioInput $level"
}
