/*
 * Logs each incoming message list through RetentionSizeLog, then replaces viewModel.messages with
 * that list.
 */
package app.chat6

import app.log.AppLogger

class MessageListUpdateHandler(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> Unit {

    override fun invoke(list: List<MessageItem>) {
        AppLogger.verbose(RetentionSizeLog(list))
        viewModel.messages.value = list
    }
}
