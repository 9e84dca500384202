/*
 * Lazily builds a log line reporting the login sensor-check validity flag.
 */
package sensorcheck

class LoginValidLog(private val valid: Boolean) : () -> String {
    override fun invoke(): String {
        return StringBuilder("sensorCheckOnLogin valid=").append(valid).toString()
    }
}
