package app.model

/**
 * A user's emergency settings as the emergency manager reads them ([User2.getConfig]), taken from
 * the user's server config on each read.
 */
class EmergencyConfig(private val user: User2) {
    /** Seconds of the cancel countdown ("emergency_warning_time"); 0 raises SOS at once. */
    val countdown: Int get() = user.emergencyWarningTime
    /** SOS is raised when the countdown ends, with no dialog: the covert emergency ("coem"). */
    val autoRaise: Boolean get() = user.emergencyCovert
    /** The user may not stop a running emergency ("naemstop"). */
    val preventStopEmergency: Boolean get() = user.isNaemStopEnabled
    /** Seconds the hardware SOS key must be held ("hwpat"). */
    val emergencyDelay: Long get() = user.hwpatDurationSeconds.toLong()
    /** The user receives others' emergencies ("crisis_team_member"). */
    val receiveEmergencies: Boolean get() = user.isAllowReceiveEmergency
    /** An emergency starts with video ("v_em"). */
    val videoEmergency: Boolean get() = user.getBooleanConfig("v_em")
    /** The emergency's automatic PTT timeout ("em_auto_ptt_timeout"), 0 when unset. */
    val pttTimeoutMaxValue: Long get() = user.getEmergencyAutoPttTimeout("0").toLongOrNull() ?: 0L
}
