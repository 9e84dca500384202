package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Forwards the mute button visibility to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ForwardFlagLambda(private val view: HotButtonsView) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        // No filtering here: every emission reaches the view unchanged.
        view.setMuteVisible(visible)
    }
}
