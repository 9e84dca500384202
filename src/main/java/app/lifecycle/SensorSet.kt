package app.lifecycle

/**
 * The lone-worker sensors a user's settings switch on, with their limits: battery levels in
 * percent, fall threshold in g and fall time in ms, inactivity, tilt and periodic times in
 * seconds, tilt angle in degrees.
 */
data class SensorSet(
    val sensorCheckValid: Boolean,
    val batteryMonitor: Boolean,
    val batteryWarning: Int,
    val batteryAlarm: Int,
    val disableOnCharging: Boolean,
    val fallEnabled: Boolean,
    val fallThreshold: Float,
    val fallTime: Int,
    val movementEnabled: Boolean,
    val inactivityTimer: Long,
    val dradaVoEnabled: Boolean,
    val degreeLimit: Float,
    val tiltTimer: Long,
    val periodicCheckEnabled: Boolean,
    val periodicAlarmDuration: Int,
)
