/*
 * Builds log text from the view model's pendingCount, read when invoked.
 */
package app.chat6

class MarkSeenLog(private val viewModel: MessageListViewModel) : () -> Any {
    override fun invoke(): Any = "markMessageAsSeen disposers=" + viewModel.pendingCount
}
