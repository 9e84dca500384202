/*
 * Looks up the notification description for a journal entry type. There are nine keys, each equal
 * to its spec's type string. getConfig returns null for a null or unlisted key, and the notifier
 * then skips that entry.
 */
package app.missedcalls.notifications

object NotificationTypeRegistry {
    val specsByKey: Map<String, ActionType> = hashMapOf(
        "INDIVIDUAL_CALL_MISSED" to BrideVelMissedSpec(),
        "INDIVIDUAL_CALL_OFFLINE" to BrideVelOfflineSpec(),
        "FDX_CALL_MISSED" to CalroVelMissedSpec(),
        "FDX_CALL_OFFLINE" to CalroVelOfflineSpec(),
        "PTV_CALL_MISSED" to PtvCallMissedSpec(),
        "PTV_CALL_OFFLINE" to PtvCallOfflineSpec(),
        "PTVM_CALL_MISSED" to DorreTixMissedSpec(),
        "PTVM_CALL_OFFLINE" to DorreTixOfflineSpec(),
        "VIDEO_CALL_MISSED" to VideoCallMissedSpec()
    )

    fun getConfig(key: String?): ActionType? {
        return specsByKey[key]
    }
}
