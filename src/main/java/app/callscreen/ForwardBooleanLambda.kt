package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Forwards the emergency visibility to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ForwardBooleanLambda(private val view: HotButtonsView) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        // Every emitted value is forwarded, including repeats of the same flag.
        view.setEmergencyVisible(visible)
    }
}
