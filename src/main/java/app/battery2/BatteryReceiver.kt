/*
 * Turns battery broadcasts into BATTERY_WARNING and BATTERY_ALARM events sent to an
 * EmergencyEventListener. The constructor reads the current level at once, and onReceive reads
 * each later broadcast; both feed evaluateLevel. The alarmSent and warningSent flags act as arm
 * switches: evaluateLevel clears them when it sends an event. They are set again either by
 * charging above the threshold or, when disableOnCharging is set, by unplugging. The onReceive and
 * evaluateLevel methods share these flags without locking.
 */
package app.battery2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.lifecycle.EmergencyEventListener
import app.log.AppLogger
import app.util.registerBatteryStatsReceiver
import app.util.registerReceiverCompat
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import rj.BatteryAlarmConfig

internal class BatteryReceiver(
    private val eventDispatcher: EmergencyEventListener,
    config: BatteryAlarmConfig,
    private val statusReader: BatteryStatusReader
) : BroadcastReceiver() {

    private val alarmLevel: Int = config.alarmLevel
    private val warningLevel: Int = config.warningLevel
    private val disableOnCharging: Boolean = config.disableOnCharging
    /**
     * True means the alert may still fire. Both flags start true, so a level already at or below a
     * threshold is reported on the first evaluation.
     */
    private var alarmSent = true
    private var warningSent = true
    /**
     * Set by any plugged broadcast. It lets the first unplugged broadcast after that re-arm both
     * alerts once.
     */
    private var canReset = true
    /**
     * Within this class it is only read for logging.
     */
    private var charging = false

    init {
        AppLogger.verbose(SecureBatteryLogAction)
        // Reads the current extras at construction, so a low level is reported without waiting for
        // the next broadcast.
        val batteryStatusIntent = statusReader.context.registerBatteryStatsReceiver(
            IntentFilter("android.intent.action.BATTERY_CHANGED")
        )
        val level = batteryStatusIntent?.let { statusReader.readBatteryPercent(it) }
        // The plugged state is taken from the sticky intent delivered on registering a no-op receiver
        val pluggedReceiver = EmptyReceiver()
        val pluggedIntent = statusReader.context.registerReceiverCompat(
            pluggedReceiver,
            IntentFilter("android.intent.action.BATTERY_CHANGED")
        )
        // Only the sticky intent returned by registration is needed, so the no-op receiver is
        // removed at once.
        statusReader.context.unregisterReceiver(pluggedReceiver)
        val plugged = pluggedIntent?.let { statusReader.isPlugged(it) } ?: false
        AppLogger.verbose { "init level=" + level + " plugged=" + plugged + " hash=" + hashCode() }
        if (level != null) {
            // This is the same as "not (plugged and disableOnCharging)".
            if (!plugged || plugged && !disableOnCharging) {
                evaluateLevel(alarmLevel, warningLevel, level)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        var warningLevel = warningLevel
        var alarmLevel = alarmLevel

        val currentBatteryLevel = statusReader.readBatteryPercent(intent)

        AppLogger.verbose { "onReceive status=" + statusReader.getBatteryStatus(intent) }

        AppLogger.verbose {
            val sb = StringBuilder()
            sb.append("onReceive batteryLevel warn=")
            sb.append(warningLevel)
            sb.append(" alarm=")
            sb.append(alarmLevel)
            sb.append(" cur=")
            sb.append(currentBatteryLevel)
            sb.toString()
        }

        // Any other status, including -1 when the extra is absent, leaves charging and the flags
        // unchanged.
        when (statusReader.getBatteryStatus(intent)) {
            BatteryManager.BATTERY_STATUS_CHARGING,
            BatteryManager.BATTERY_STATUS_FULL -> {
                if (!disableOnCharging) {
                    // Re-arms only above the threshold. With alarmLevel 10, charging at 11 re-arms
                    // the alarm, while charging at 10 does not.
                    if (!alarmSent && currentBatteryLevel > alarmLevel) {
                        alarmSent = true
                    }
                    if (!warningSent && currentBatteryLevel > warningLevel) {
                        warningSent = true
                    }
                }
                charging = true
            }

            BatteryManager.BATTERY_STATUS_DISCHARGING,
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
                charging = false
            }
        }

        AppLogger.verbose {
            val sb = StringBuilder()
            sb.append("resetIfTakingOffFromChargingAndNoActiveWhenCharging plugged=")
            sb.append(statusReader.isPlugged(intent))
            sb.append(" canReset=")
            sb.append(canReset)
            sb.append(" disableOnCharging=")
            sb.append(disableOnCharging)
            sb.toString()
        }
        // While disableOnCharging is set, the first unplugged broadcast re-arms both alerts.
        // canReset then blocks further re-arming until the device is plugged in again.
        if (statusReader.isPlugged(intent)) {
            canReset = true
        } else if (canReset) {
            if (disableOnCharging) {
                canReset = false
                warningSent = true
                alarmSent = true
            }
        }

        // Runs on every broadcast, except while plugged when charging suppresses alerts.
        if (!disableOnCharging || !statusReader.isPlugged(intent)) {
            evaluateLevel(alarmLevel, warningLevel, currentBatteryLevel)
        }
    }

    private fun evaluateLevel(
        alarmLevel: Int,
        warningLevel: Int,
        currentBatteryLevel: Int
    ) {
        AppLogger.verbose {
            val sb = StringBuilder()
            sb.append("triggerEvents charging=")
            sb.append(charging)
            sb.append(" warn=")
            sb.append(warningSent)
            sb.append(" alarm=")
            sb.append(alarmSent)
            sb.append(" cur=")
            sb.append(currentBatteryLevel)
            sb.toString()
        }

        // A level of 100 never triggers, even when a threshold is set to 100. With alarmLevel 10
        // and warningLevel 20, a level of 15 gives a warning but no alarm.
        val batteryAlarm =
            alarmSent
                    && currentBatteryLevel <= alarmLevel
                    && currentBatteryLevel != 100

        val batteryWarn =
            warningSent
                    && currentBatteryLevel <= warningLevel
                    && currentBatteryLevel != 100

        // The alarm takes precedence and disarms the warning as well. With thresholds 10 and 20, a
        // first reading of 5 sends only the alarm, and no warning follows.
        when {
            batteryAlarm -> {
                AppLogger.verbose(SendAlarmLogAction)
                eventDispatcher.onEmergencyEvent(EmergencyEventType.BATTERY_ALARM)
                warningSent = false
                alarmSent = false
            }

            batteryWarn -> {
                AppLogger.verbose(SendWarningLogAction)
                eventDispatcher.onEmergencyEvent(EmergencyEventType.BATTERY_WARNING)
                warningSent = false
            }
        }
    }
}
