package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Forwards the button state to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ForwardStateLambda(private val view: HotButtonsView) :
        (HotButtonsView.ButtonState) -> Unit {

    override fun invoke(state: HotButtonsView.ButtonState) {
        // Every state, HIDDEN included, is forwarded unchanged to the view.
        this@ForwardStateLambda.view.setState(state)
    }
}
