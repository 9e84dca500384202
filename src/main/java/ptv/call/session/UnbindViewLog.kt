/*
 * Supplies the constant log text "unbindView" through a no-argument function.
 */
package ptv.call.session

object UnbindViewLog : () -> String {
    override fun invoke(): String = "unbindView"
}
