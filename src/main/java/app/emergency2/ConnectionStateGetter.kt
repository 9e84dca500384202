/*
 * Reports whether the bound manager has an emergency active, asking it afresh at each call.
 */
package app.emergency2

internal class ConnectionStateGetter(private val manager: EmergencyManager): () -> Boolean {
    override fun invoke(): Boolean = manager.isEmergencyActive()
}
