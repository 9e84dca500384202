/*
 * Logs the incoming list at verbose level, then publishes it as the view model's messages,
 * overwriting the old value rather than merging with it.
 */
package app.chat6

import app.log.AppLogger

class ListUpdateAction(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> Unit {
    override fun invoke(updates: List<MessageItem>) {
        AppLogger.verbose(InitMessagesLog(updates))
        viewModel.messages.value = updates
    }
}
