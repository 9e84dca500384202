package app.lifecycle

import android.content.Context
import app.battery2.BatteryDetector
import app.battery2.BatteryStatusReader
import app.dradavo.DradaVoDetector
import app.valviro.PeriodicCheckController
import config.ManDownConfig
import fallconfig.FallThreshold
import falldetection.FallDetector
import movement.MovementDetector
import movementconfig.MovementConfig
import rj.BatteryAlarmConfig

/** Builds the detectors that a lone-worker sensor set switches on. */
class SensorProvider(private val context: Context) {

    fun create(sensors: SensorSet, listener: EmergencyEventListener): List<LifecycleComponent> {
        val detectors = ArrayList<LifecycleComponent>()
        if (sensors.batteryMonitor) {
            detectors.add(BatteryDetector(context,
                BatteryAlarmConfig(sensors.batteryAlarm, sensors.batteryWarning, sensors.disableOnCharging),
                listener, BatteryStatusReader(context)))
        }
        if (sensors.dradaVoEnabled) {
            detectors.add(DradaVoDetector(context, ManDownConfig(sensors.degreeLimit, sensors.tiltTimer), listener))
        }
        if (sensors.movementEnabled) {
            detectors.add(MovementDetector(context, MovementConfig(sensors.inactivityTimer), listener))
        }
        if (sensors.fallEnabled) {
            detectors.add(FallDetector(context, FallThreshold(sensors.fallThreshold, sensors.fallTime.toLong()), listener))
        }
        if (sensors.periodicCheckEnabled) {
            detectors.add(PeriodicCheckController(listener, sensors.periodicAlarmDuration.toLong()))
        }
        return detectors
    }
}
