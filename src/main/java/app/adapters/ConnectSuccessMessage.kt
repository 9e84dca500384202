/*
 * Supplies the fixed connect-success log text used by ConnectSuccessHandler.
 */
package app.adapters

object ConnectSuccessMessage : () -> String {
    override fun invoke(): String {
        return "connect success CHECK_CONN"
    }
}
