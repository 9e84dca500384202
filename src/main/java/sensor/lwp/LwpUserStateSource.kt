/*
 * Turns the status codes observed from an EmergencyManager into LwpUserState values. Repeated
 * codes are dropped before mapping, so a subscriber sees each change once.
 */
package sensor.lwp

import app.emergency9.EmergencyManager
import io.reactivex.Observable
import sensorcheck.SensorStateProvider

class LwpUserStateSource : SensorStateProvider {
    /**
     * Each source creates its own EmergencyManager.
     */
    private val gatewayHelper = EmergencyManager()

    override fun getStates(): Observable<LwpUserState> {
        // the same state is not passed on twice in a row
        return gatewayHelper
            .observeStatusCode()
            .distinctUntilChanged()
            .map(::map)
    }

    /**
     * Codes 0 to 4 map to states. Any other code, for example 5, throws, and the map operator then
     * ends the stream with that error.
     */
    private fun map(code: Int): LwpUserState {
        return when (code) {
            0 -> LwpUserState.DISABLED
            1 -> LwpUserState.ACTIVE
            2 -> LwpUserState.INACTIVE
            3 -> LwpUserState.DISABLED_BY_CHARGING
            4 -> LwpUserState.DISPATCHERS_OFF
            else -> throw IllegalStateException("unknown LWP user state " + code)
        }
    }
}
