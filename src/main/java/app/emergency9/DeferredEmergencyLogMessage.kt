/*
 * Supplies the fixed startDeferredEmergency log text when invoked.
 */
package app.emergency9

object DeferredEmergencyLogMessage : () -> String {
    override fun invoke(): String {
        return "startDeferredEmergency"
    }
}
