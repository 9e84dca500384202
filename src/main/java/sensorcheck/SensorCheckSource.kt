package sensorcheck

import java.util.Date
import sensor.lwp.LwpUserState
import reactive.Observable

/**
 * Each stream reports one sensor-check condition; pairs carry a Boolean result with its Date.
 */
interface SensorCheckSource {
    val states: Observable<LwpUserState>
    fun refresh()
    fun reset()
    val loginRequired: Observable<Boolean>
    val updateRequired: Observable<Boolean>
    val validityRequired: Observable<Boolean>
    val lastRawState: Observable<Pair<Boolean, Date>>

    /**
     * The period is a Long but the delay is an Int, so implementations must keep results within
     * Int range.
     */
    fun computeDelay(periodMillis: Long, lastCheck: Date): Int
    val lastCheckState: Observable<Pair<Boolean, Date>>
    val userConfigRequired: Observable<Boolean>
}
