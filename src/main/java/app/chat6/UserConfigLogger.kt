/*
 * Supplies a log line that reports only the size of the given item list.
 */
package app.chat6

class UserConfigLogger(private val items: List<MessageItem>) : () -> Any {
    override fun invoke(): Any {
        return "listenUserConfigUpdate capacity size=${items.size}"
    }
}
