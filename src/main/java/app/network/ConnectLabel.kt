/*
 * A function object whose invoke always returns the fixed text "connect".
 */
package app.network

internal object ConnectLabel : () -> String {
    override fun invoke(): String {
        return "connect"
    }
}
