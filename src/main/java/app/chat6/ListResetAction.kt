/*
 * Logs SubscribeLog at warning level, then replaces the view model's whole message list with the
 * given updates.
 */
package app.chat6

import app.log.AppLogger

class ListResetAction(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> Unit {
    override fun invoke(updates: List<MessageItem>) {
        AppLogger.warning(SubscribeLog)
        viewModel.messages.value = updates
    }
}
