package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Shows or hides the buttons depending on the expand flag.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ExpandToggleLambda(private val view: HotButtonsView) :
    (Boolean) -> Unit {

    override fun invoke(expanded: Boolean) {
        // Repeated values repeat the same show or hide call; nothing is filtered.
        when (expanded) {
            true -> view.showButtons()
            false -> view.hideButtons()
        }
    }
}
