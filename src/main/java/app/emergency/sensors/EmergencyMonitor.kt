/*
 * Runs a set of sensor-based detectors through MonitorConfig and publishes the events they report.
 * updateSensors builds detectors with SensorProvider, and their callback pushes each event into
 * eventSubject. observeEvents exposes that stream but lets events through only while no tag is
 * paused. start and stop switch config activation and the stopped flag. updateSensors re-activates
 * the new detectors only if the monitor is not stopped, so the two can be called in either order.
 */
package app.emergency.sensors

import app.lifecycle.MonitorConfig
import app.lifecycle.SensorProvider
import app.lifecycle.SensorSet
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import lq.b_2
import io.reactivex.Observable

class EmergencyMonitor(

    private val sensorProvider: SensorProvider,
    private val config: MonitorConfig,

) {

    @Volatile
    var stopped: Boolean = true

    val eventSubject = b_2<EmergencyEventType>()
    /**
     * Maps each tag to whether it is paused; resume stores false instead of removing the entry.
     */
    private val pausedTags: HashMap<Int, Boolean> = hashMapOf()

    var currentSensors: SensorSet? = null

    /**
     * Events are held back while any tag is paused: after pause(1), pause(2), resume(1), events
     * stay blocked until resume(2).
     */
    fun pause(tag: Int) {
        AppLogger.verbose { "pause tag=$tag" }
        pausedTags[tag] = true
    }

    fun resume(tag: Int) {
        AppLogger.verbose { "resume tag=$tag" }
        pausedTags[tag] = false
    }

    /**
     * The stopped check makes repeated calls activate the config only once.
     */
    fun start() {
        AppLogger.verbose { "start stopped=$stopped" }
        if (stopped) {
            config.activate()
            stopped = false
        }
    }

    /**
     * Deactivates unconditionally, even when the monitor is already stopped.
     */
    fun stop() {
        AppLogger.verbose { "stop" }
        config.deactivate()
        stopped = true
    }

    /**
     * A changed sensor set replaces the detectors; they run at once unless the monitor is stopped.
     */
    fun updateSensors(sensors: SensorSet) {
        AppLogger.verbose(OldSensorLog(this))
        AppLogger.verbose(NewSensorLog(sensors))
        AppLogger.verbose { UpdatePropertiesLog(sensors, this)().toString() }
        // An equal sensor set leaves the current detectors and their activation untouched.
        if (sensors == currentSensors) return
        // The old detectors are deactivated before they are replaced, so they don't keep running
        // alongside the new ones.
        config.deactivate()
        AppLogger.verbose(AddSensorsLog(sensors))
        // Every event from the new detectors is forwarded into eventSubject.
        config.setSensors(sensorProvider.create(sensors) { eventSubject.onNext(it) })
        currentSensors = sensors
        if (!stopped) config.activate()
    }

    /**
     * The pause check runs for each event as it is emitted, not once at subscription, so pausing
     * affects subscribers that already exist.
     */
    fun observeEvents(): Observable<EmergencyEventType> =
        eventSubject.filter {
            AppLogger.verbose { "getEventObservable pause.size=${pausedTags.size}" }
            pausedTags.values
                .asSequence()
                .none { it }
        }
}
