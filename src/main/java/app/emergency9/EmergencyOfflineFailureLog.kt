/*
 * Lazy message supplier that formats the stored error for an emergencyOffline failure.
 */
package app.emergency9

class EmergencyOfflineFailureLog(private val error: Throwable) : () -> String
{
	override fun invoke() = "emergencyOffline failed: $error"
}
