/*
 * Supplies the fixed log message for an ignored emergency throw.
 */
package app.emergency2

internal object ThrowIgnoreLog: () -> String {
    override fun invoke(): String = "<=throwEmergency ignore"
}
