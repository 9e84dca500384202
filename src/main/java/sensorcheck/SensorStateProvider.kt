package sensorcheck

import sensor.lwp.LwpUserState
import reactive.Observable

interface SensorStateProvider {
    /** The user's lone-worker states as the server reports them. */
    fun getStates(): Observable<LwpUserState>
}
