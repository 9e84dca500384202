/*
 * Lazily builds a log line for the state-update flag; a null flag prints as null.
 */
package sensorcheck

class StateUpdateLog(private val value: Boolean?) : () -> String {
    override fun invoke(): String {
        return StringBuilder("sensorCheckRequiredOnStateUpdate ").append(value).toString()
    }
}
