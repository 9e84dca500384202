/*
 * Supplies the fixed log text "sendDetailsToServer" whenever it is invoked.
 */
package app.connectivity

object SendDetailsNameProvider : () -> String {
    override fun invoke(): String {
        return "sendDetailsToServer"
    }
}
