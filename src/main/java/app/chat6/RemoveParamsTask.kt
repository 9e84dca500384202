/*
 * Drops a batch of message IDs from the view model's pending-deletion list and from the displayed
 * messages. It then refreshes the selected count.
 */
package app.chat6

import app.chat4.MessageIdsUseCase
import app.log.AppLogger
import functions.Action

class RemoveParamsTask(private val viewModel: MessageListViewModel, private val params: MessageIdsUseCase.MessageIdsParams) : Action {
    override fun run() {

        AppLogger.verbose(MessageListViewModel.ConfirmDeletionOkLog)

        //remove this batch from toBeDeleted
        viewModel.toBeDeleted = viewModel.toBeDeleted.filterNot { params.messageIds.contains(it) }

        //And from messages list
        val messages = viewModel.messages.value?.filterNot { params.messageIds.contains(it.id) }
        // A null message list stays null through the safe call. The filtered list is assigned
        // before the selected count is updated.
        viewModel.messages.value = messages

        //update the selected count
        viewModel.updateSelectedCount()
    }
}
