/*
 * Contract for checking whether an emergency is active, acknowledging or dismissing an event by
 * its id, and muting.
 */
package emergency2

interface EmergencyCallController {
    fun isEmergencyActive(): Boolean
    fun acknowledgeEvent(eventId: Long)
    fun dismissEvent(eventId: Long)
    fun setMuted(muted: Boolean)
}
