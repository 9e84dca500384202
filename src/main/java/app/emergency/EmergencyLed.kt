package app.emergency

/**
 * The PTT key when it is set to throw emergencies: pressing raises the emergency as a hardware
 * key, releasing is the hardware key-up.
 */
class EmergencyLed : EmergencyFeatureHelper() {

    fun start(isHardware: Boolean, stopIfStarted: Boolean) = toggleEmergency(isHardware, stopIfStarted)

    fun stop() = emergencyUp()
}
