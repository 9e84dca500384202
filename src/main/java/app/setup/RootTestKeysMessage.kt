/*
 * Supplies the fixed log message for root detected through test-keys.
 */
package app.setup

object RootTestKeysMessage : () -> String {
    override fun invoke(): String {
        return "isRooted root=true, test-keys"
    }
}
