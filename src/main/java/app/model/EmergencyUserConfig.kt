package app.model

/**
 * The user's own emergency settings as EmergencyManager reads them (`user.config`), each taken
 * from the server's configuration values when read, by the keys the feature-status screen shows:
 * the cancel countdown ("emergency_warning_time"), the stop lock ("naemstop"), the hardware key
 * delay ("hwpat"), the PTT timeout ("em_auto_ptt_timeout"), crisis-team membership, video
 * emergency ("v_em") and covert mode ("coem"), which raises the SOS when the countdown ends
 * without showing the cancel dialog.
 */
class EmergencyUserConfig(private val user: User2) {
    /** Seconds of the cancel countdown; 0 or less raises the SOS at once. */
    val countdown: Int get() = user.emergencyWarningTime
    val autoRaise: Boolean get() = user.emergencyCovert
    val preventStopEmergency: Boolean get() = user.isNaemStopEnabled
    /** Seconds the hardware SOS key must be held. */
    val emergencyDelay: Long get() = user.hwpatDurationSeconds.toLong()
    val receiveEmergencies: Boolean get() = user.isEmergencyReceiveAllowed
    val videoEmergency: Boolean get() = user.getBooleanConfig("v_em")
    /** Seconds without talk before the emergency's PTT ends. */
    val pttTimeoutMaxValue: Long get() = user.getEmergencyAutoPttTimeout("0").toLongOrNull() ?: 0L
}
