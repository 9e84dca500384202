/*
 * Binds four view model flows to the chat creation views, launching one coroutine per flow in the
 * given scope so that each updates independently. The user and group streams refill their
 * accordion selector and then rebuild chips from the selected items. The loading stream shows or
 * hides the progress bar. The can-create stream toggles the start button's activated state. Every
 * emission dereferences the binding with !!, so the scope must be cancelled before the binding is
 * cleared.
 */
package app.ui

import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Observes ViewModel state for the chat creation screen. */
internal class ChatCreationObserver(private val fragment: ChatCreationFragment) {

    fun observe(scope: CoroutineScope) {
        scope.launch {
            fragment.viewModel.users.collect { items ->
                fragment.binding!!.accordionSelectorUsers.setItems(items)

                // Only selected items become chips; e.g. items [A selected, B not] yield one USER
                // chip "A".
                val names = items.filter { it.selected }.map { it.text }
                val chips = names.map { ChipSearchInput.ChipModel(ChipSearchInput.ChipType.USER, it) }
                // The type filter scopes this sync to USER chips, so group chips are tagged
                // separately by the other collector.
                fragment.binding!!.chipSearchInput.syncChips(
                    items = chips,
                    typeFilter = ChipSearchInput.ChipType.USER,
                )
            }
        }

        scope.launch {
            fragment.viewModel.groups.collect { items ->
                fragment.binding!!.accordionSelectorGroups.setItems(items)

                val names = items.filter { it.selected }.map { it.text }
                val chips = names.map { ChipSearchInput.ChipModel(ChipSearchInput.ChipType.GROUP, it) }
                fragment.binding!!.chipSearchInput.syncChips(
                    items = chips,
                    typeFilter = ChipSearchInput.ChipType.GROUP,
                )
            }
        }

        scope.launch {
            fragment.viewModel.loading.collect { loading ->
                if (loading) {
                    // Gone rather than invisible when not loading, so the bar also frees its
                    // layout space.
                    fragment.binding!!.progressBar.makeVisible()
                } else {
                    fragment.binding!!.progressBar.makeGone()
                }
            }
        }

        scope.launch {
            fragment.viewModel.canCreate.collect { canCreate ->
                fragment.binding!!.cardViewStartChatButton.isActivated = canCreate
            }
        }
    }
}
