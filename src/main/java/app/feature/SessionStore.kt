package app.feature

import app.connection2.ServiceHub
import org.koin.core.context.GlobalContext
import sensorcheck.SensorCheckSource

/**
 * The lone-worker session's sensor-check state: when its feature is cleared (logout, feature off)
 * the sensor-check source starts over, so the next session does not see the old checks.
 */
object SessionStore {
    @JvmStatic
    fun reset(hub: ServiceHub?) {
        if (hub == null) return
        GlobalContext.getOrNull()?.getOrNull<SensorCheckSource>(SensorCheckSource::class)?.reset()
    }
}
