/*
 * Builds a log line that reports how many items a retention list holds.
 */
package app.chat6

class RetentionSizeLog(private val retentionList: List<MessageItem>) : () -> String {
    override fun invoke() = "listenUserConfigUpdate retention size=${retentionList.size}"
}
