/*
 * Always returns the string "start", which is passed to the logger as a message.
 */
package app.connection2

internal object StartMessageProvider : () -> Any {
    override fun invoke(): Any {
        return "start"
    }
}
