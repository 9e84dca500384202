/*
 * Returns the same fixed tag string, listenUpdateMessages, on every call.
 */
package app.chat6

object ListenUpdatesTagProvider : () -> String {
    override fun invoke(): String {
        return "listenUpdateMessages"
    }
}
