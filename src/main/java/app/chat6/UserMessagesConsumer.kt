/*
 * Replaces the view model's message list with each received value, cast unchecked to a list of
 * message items.
 */
package app.chat6

import app.log.AppLogger

class UserMessagesConsumer(private val viewModel: MessageListViewModel) : (Any?) -> Unit
{
    override fun invoke(value: Any?)
    {
        value as List<MessageItem>

        AppLogger.verbose { "subscribeOnUserMessages: accept=$value" }

        viewModel.messages.value = value
    }
}
