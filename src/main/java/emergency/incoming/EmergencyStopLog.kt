package emergency.incoming

/** Logged when the red screen's long press stops the emergency. */
class EmergencyStopLog : () -> String {
    override fun invoke(): String = "stopEmergency from the emergency screen"
}
