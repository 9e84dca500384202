/*
 * Supplies the constant label closeApp as a no-argument String function.
 */
package app.startup2

object CloseAppLogName : () -> String {
    override fun invoke(): String {
        return "closeApp"
    }
}
