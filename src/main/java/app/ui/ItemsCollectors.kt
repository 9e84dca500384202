package app.ui

import app.chat.chipinput.AccordionSelectorItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import participant.ParticipantUiModel

/**
 * Turns the provider's users into selector items, keeping the selection of users already listed,
 * and hands them on; from the first list on, the view model recomputes whether a chat can be made.
 */
class UserItemsCollector(
    private val downstream: FlowCollector<List<AccordionSelectorItem>>,
    private val viewModel: ChatCreationViewModel,
    private val refreshCanCreate: Ref.BooleanRef,
) : FlowCollector<List<ParticipantUiModel>> {
    override suspend fun emit(value: List<ParticipantUiModel>) {
        refreshCanCreate.element = true
        viewModel.onParticipantsLoaded()
        downstream.emit(viewModel.mergeSelection(value, viewModel.users.value))
    }
}

/** The groups' counterpart of [UserItemsCollector]. */
class GroupItemsCollector(
    private val downstream: FlowCollector<List<AccordionSelectorItem>>,
    private val viewModel: ChatCreationViewModel,
    private val refreshCanCreate: Ref.BooleanRef,
) : FlowCollector<List<ParticipantUiModel>> {
    override suspend fun emit(value: List<ParticipantUiModel>) {
        refreshCanCreate.element = true
        viewModel.onParticipantsLoaded()
        downstream.emit(viewModel.mergeSelection(value, viewModel.groups.value))
    }
}
