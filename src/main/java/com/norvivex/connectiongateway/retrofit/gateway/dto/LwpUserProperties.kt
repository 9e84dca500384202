package com.norvivex.connectiongateway.retrofit.gateway.dto

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import java.util.Date
import schedule.SensorCheckPeriod

/**
 * Lone-worker settings the server keeps for a user: sensors, panic call/SMS/e-mail, periodic and
 * check-in timers, and the date of the last sensor self-check. Timers are in seconds unless named
 * otherwise.
 */
data class LwpUserProperties(
    val id: Int? = null,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val userId: Int? = null,
    val serverId: Int? = null,
    var lastSensorCheck: Date? = null,
    val sensorCheckError: Int? = null,
    val enabled: Boolean? = null,
    val active: Boolean? = null,
    val panicCallEnabled: Boolean = false,
    val panicSmsEnabled: Boolean = false,
    val panicEmailEnabled: Boolean = false,
    val panicPhoneNumber: String? = null,
    val emergencySmsPhone: String? = null,
    val panicEmailAdress: String? = null,
    val warningTimer: Int? = null,
    val periodicCheckEnabled: Boolean? = null,
    val periodicAlarmDuration: Int? = null,
    val dradaVoEnabled: Boolean? = null,
    val nfcDradaVo: Boolean? = null,
    val nfcConfirmDradaVo: Boolean? = null,
    val tiltTimer: Int? = null,
    val degreeLimit: Int? = null,
    val trackMovementEnabled: Boolean? = null,
    val inactivityTimer: Int? = null,
    val impactDetectionEnabled: Boolean? = null,
    val impactThreshold: Float? = null,
    val impactTime: Int? = null,
    val batteryEmergencyCallEnabled: Boolean? = null,
    val batteryLevelMonitor: Boolean? = null,
    val batteryLevelAlarm: Int? = null,
    val batteryLevelWarning: Int? = null,
    val disconnectMonitor: Boolean? = null,
    val connectMonitor: Boolean? = null,
    val calriRenCheckTime: Long = 0L,
    val fallDetectionEnabled: Boolean? = null,
    val fallThreshold: Float? = null,
    val fallTime: Int? = null,
    val disableOnCharging: Boolean = false,
    val enableGpsTest: Boolean = false,
    val enableBluetoothTest: Boolean = false,
    val enableWifiTest: Boolean = false,
    val sensorCheckPeriod: Long? = null,
    val position: Position? = null,
    val enableGsmTest: Boolean = false,
    val vehicle: Boolean = false,
) {

    /** The self-check period in seconds; the default period when the server sets none. */
    val sensorCheckPeriodSec: Long
        get() = sensorCheckPeriod?.takeIf { it > 0 } ?: SensorCheckPeriod.defaultPeriod()

    /** The last self-check, or the epoch when there was none. */
    val actualLastSensorCheckDate: Date
        get() = lastSensorCheck ?: Date(0L)

    /** A battery alarm places the GSM panic call only when the server enables battery calls. */
    fun isBatteryEmergencyCall(type: EmergencyEventType): Boolean =
        type == EmergencyEventType.BATTERY_ALARM && batteryEmergencyCallEnabled == true

    /**
     * A panic call needs the switch and a number; battery events call only when [withBattery] is
     * set and the battery call is enabled.
     */
    fun isPanicCallEnabled(type: EmergencyEventType, withBattery: Boolean = true): Boolean {
        if (!panicCallEnabled || panicPhoneNumber.isNullOrBlank()) return false
        return when (type) {
            EmergencyEventType.BATTERY_WARNING, EmergencyEventType.BATTERY_ALARM -> withBattery && isBatteryEmergencyCall(type)
            else -> true
        }
    }

    /** The last self-check lies less than [periodSec] seconds before [now]. */
    fun isSensorCheckValid(periodSec: Long, now: Date = Date()): Boolean {
        val last = lastSensorCheck ?: return false
        return now.time - last.time < periodSec * 1000L
    }

    companion object {
        @JvmField
        val EMPTY = LwpUserProperties()
    }
}
