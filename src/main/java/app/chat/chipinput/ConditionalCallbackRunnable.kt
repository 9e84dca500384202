/*
 * Runnable that calls the input's height-changed listener only if notify was true when it was
 * built; otherwise running it does nothing.
 */
package app.chat.chipinput

import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput

internal class ConditionalCallbackRunnable(
    private val notify: Boolean,
    private val chipSearchInput: ChipSearchInput,
) : Runnable {

    override fun run() {
        if (notify) {
            chipSearchInput.heightChangedListener?.invoke()
        }
    }
}
