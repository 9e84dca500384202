/*
 * Click listener that ignores the view and calls restart() on its presenter.
 */
package app.braderel

import android.view.View
import app.lwp.handlers.CalriRenPresenter

class PresenterClickListener(val presenter: CalriRenPresenter) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.restart()
    }
}
