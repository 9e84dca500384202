/*
 * Describes the inputs of the sensor check: a stream of user states, several streams of boolean
 * required flags, refresh and reset actions, pairs of a flag with a last date, and a delay
 * computed from a period and the last check date.
 */
package sensorcheck

import java.util.Date
import sensor.lwp.LwpUserState
import reactive.Observable

interface SensorCheckSource {
    fun getStates(): Observable<LwpUserState>
    fun refresh()
    fun reset()
    fun getLoginRequired(): Observable<Boolean>
    fun getUpdateRequired(): Observable<Boolean>
    fun getValidityRequired(): Observable<Boolean>
    fun getLastRawState(): Observable<Pair<Boolean, Date?>>

    fun computeDelay(periodMillis: Long, lastCheck: Date): Int
    fun getLastCheckState(): Observable<Pair<Boolean, Date?>>
    fun getUserConfigRequired(): Observable<Boolean>
}
