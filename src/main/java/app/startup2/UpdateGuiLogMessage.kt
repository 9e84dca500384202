/*
 * Supplies a fixed log line as a function value for the logger.
 */
package app.startup2

object UpdateGuiLogMessage : () -> String {
    override fun invoke() = "updateGui toMainActivity UNREGISTEROBSERVER"
}
