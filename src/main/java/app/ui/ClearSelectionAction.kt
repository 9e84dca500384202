/*
 * A no-argument callback that, when invoked, makes the fragment call startCollecting.
 */
package app.ui

import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment

internal class ClearSelectionAction(
    private val fragment: ChatCreationFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.startCollecting()
    }
}
