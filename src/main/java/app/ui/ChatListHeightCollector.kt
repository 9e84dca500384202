/*
 * Caps the height of the users list in a chat-creation fragment so it fits between the toolbar and
 * the chip search input. It recomputes the cap on each layout change of the fragment's view, and
 * does nothing when the view is absent.
 */
package app.ui

import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment
import app.util.ViewLayoutFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.util.DensityUtils

class ChatListHeightCollector(
    private val shouldDelay: Boolean,
    private val fragment: ChatCreationFragment
) {
    suspend fun CoroutineScope.invoke() {
        // Optionally wait before observing the layout
        if (shouldDelay) {
            delay(200)
        }

        // Recompute the list's max height on every layout change
        fragment.view?.let { view ->
            ViewLayoutFlow(view).collect {
                val binding = fragment.binding ?: return@collect

                val rootHeight = binding.root.height
                val toolbarHeight = binding.toolbar.height
                val footerHeight = binding.chipSearchInput.height

                val verticalPadding = DensityUtils.dpToPx(48f).toInt()
                // Example: a root of 1000, a toolbar of 100, a footer of 150 and 48dp converted to
                // 144px give 1000 - 100 - 150 - 288 = 462; small roots can give a negative value.
                val maxListHeight = rootHeight - toolbarHeight - footerHeight - verticalPadding * 2

                binding.accordionSelectorUsers.setRecyclerMaxHeight(maxListHeight)
            }
        }
    }
}
