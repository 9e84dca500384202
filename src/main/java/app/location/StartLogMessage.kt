/*
 * Log message supplier that always returns the fixed start text.
 */
package app.location

internal object StartLogMessage : () -> String {
    override fun invoke() = "start"
}
