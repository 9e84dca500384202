/*
 * Supplies the fixed log message marking the setup step.
 */
package app.emergency2

internal object SetupLog: () -> String {
    override fun invoke(): String = "setup"
}
