package app.callscreen

import clicklisteners.HotButtonsView

/**
 * Forwards the received resource id to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ForwardIntegerLambda(private val view: HotButtonsView) : (Int) -> Unit {

    override fun invoke(resId: Int) {
        // The Int is passed unchanged as the toast's resource id.
        this@ForwardIntegerLambda.view.showToast(resId)
    }
}
