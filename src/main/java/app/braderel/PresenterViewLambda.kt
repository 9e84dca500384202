/*
 * Callback that ignores the nullable view and calls start() on its presenter.
 */
package app.braderel

import android.view.View
import app.lwp.handlers.CalriRenPresenter

class PresenterViewLambda(val presenter: CalriRenPresenter) : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        presenter.start()
    }
}
