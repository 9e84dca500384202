/*
 * Supplies the constant log text "bindView" through a no-argument function.
 */
package ptv.call.session

object BindViewLog : () -> String {
    override fun invoke(): String = "bindView"
}
