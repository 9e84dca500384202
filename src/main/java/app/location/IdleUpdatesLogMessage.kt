/*
 * Log message supplier returning a fixed text when idle updates start.
 */
package app.location

internal object IdleUpdatesLogMessage : () -> String {

    override fun invoke() = "initIdleUpdates started"
}
