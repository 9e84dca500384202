/*
 * Ignores the list it receives. When userId is not -1 and an item exists at that id, it dispatches
 * an ObserveChannelUnread for that item.
 */
package app.chat6

import app.log.AppLogger

class SelectedMessageHandler(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> Unit {

    override fun invoke(l: List<MessageItem>) {
        val id = viewModel.userId
        // -1 marks no user id, and a null from getItemAt also skips the dispatch.
        if (id != -1) {
            AppLogger.verbose(UnreadNotificationsLog(id))
            viewModel.chatDataRepository.getItemAt(id)?.let {
                viewModel.channelMessageSubscriber.dispatch(
                    ObserveChannelUnread(
                        chatItem = it
                    )
                )
            }
        }
    }
}
