/*
 * Supplies the fixed log message for root detected through su.
 */
package app.setup

object RootSuKeysMessage : () -> String {
    override fun invoke(): String {
        return "isRooted root=true, su"
    }
}
