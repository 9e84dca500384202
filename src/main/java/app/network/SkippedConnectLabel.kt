/*
 * A function object whose invoke always returns the fixed text "connect skipped".
 */
package app.network

internal object SkippedConnectLabel : () -> String {
    override fun invoke(): String {
        return "connect skipped"
    }
}
