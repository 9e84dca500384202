package sensorcheck

import sensor.lwp.LwpUserState
import reactive.Observable

interface SensorStateProvider {
    /**
     * The stream is nullable, so callers must cope with a provider exposing no states.
     */
    fun getStates(): Observable<LwpUserState>?
}
