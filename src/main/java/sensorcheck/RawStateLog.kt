/*
 * Lazily builds a log line that appends the raw user state's string form.
 */
package sensorcheck

import sensor.lwp.LwpUserState

class RawStateLog(private val raw: LwpUserState) : () -> String {
    override fun invoke(): String {
        return StringBuilder("sensorCheckRequiredOnStateUpdate raw ").append(raw).toString()
    }
}
