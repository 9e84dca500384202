/*
 * Returns the same fixed tag string, loadMessagesForUser, on every call.
 */
package app.chat6

object LoadMessagesTagProvider : () -> String {
    override fun invoke(): String {
        return "loadMessagesForUser"
    }
}
