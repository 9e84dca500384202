/*
 * A supplier that always returns the fixed text "setup".
 */
package app.led

object SetupMessage : () -> String {
    override fun invoke() = "setup"
}
