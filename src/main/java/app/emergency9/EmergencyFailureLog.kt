/*
 * Lazy message supplier that formats the stored error as an EMERGENCY failure.
 */
package app.emergency9

class EmergencyFailureLog(private val error: Throwable) : () -> String
{
	override fun invoke() = "EMERGENCY failed: $error"
}
