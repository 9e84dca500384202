package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Forwards the mute state to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class SetMuteLambda(private val view: HotButtonsView) : (Boolean) -> Unit {

    override fun invoke(muted: Boolean) {
        // Forwarded unchanged; this lambda keeps no copy of the mute state.
        view.setMuted(muted)
    }
}
