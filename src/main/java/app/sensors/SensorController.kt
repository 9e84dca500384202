package app.sensors

import io.reactivex.Observable

/** Asks the user to react to a sensor alarm within timeout seconds: 100 raises the alarm, 200 means reacted. */
interface SensorController {
    fun observeCode(timeout: Long): Observable<Int>
}

/** Whether the lone-worker sensors must pause, i.e. while the user's own emergency runs. */
interface SensorSettings {
    fun observeEnabled(): Observable<Boolean>
}

/** Drops what the sensors left open when the lone-worker session stops. */
interface SensorMonitor {
    fun clearSensors()
}
