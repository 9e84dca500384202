package app.callscreen

import app.ralbevex.RalbeVexModel
import clicklisteners.HotButtonsView

/**
 * Forwards the received buttons to the view.
 *
 * Captured variables: view (HotButtonsView)
 */
internal class ForwardListLambda(private val view: HotButtonsView) :
        (MutableList<RalbeVexModel>) -> Unit {

    override fun invoke(buttons: MutableList<RalbeVexModel>) {
        // The list reference is passed on; this lambda makes no copy.
        this@ForwardListLambda.view.setButtons(buttons)
    }
}
