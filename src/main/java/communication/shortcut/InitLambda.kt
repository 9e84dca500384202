/*
 * Supplies the fixed log text "init" as a callable message.
 */
package communication.shortcut

object InitLambda : () -> String {
    override fun invoke(): String {
        return "init"
    }
}
