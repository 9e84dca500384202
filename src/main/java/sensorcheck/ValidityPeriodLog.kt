/*
 * Lazily builds a log line reporting the validity-period sensor-check flag.
 */
package sensorcheck

class ValidityPeriodLog(private val valid: Boolean) : () -> String {
    override fun invoke(): String {
        return StringBuilder("sensorCheckRequiredOnValidityPeriod ").append(valid).toString()
    }
}
