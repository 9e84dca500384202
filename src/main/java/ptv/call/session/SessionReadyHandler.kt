/*
 * On each capture-ready value, true and false alike, queues ConnectToSessionOnReady on the
 * presenter's feature helper, so joining the session follows capture.
 */
package ptv.call.session

import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class SessionReadyHandler(
    private val presenter: PtvCallPresenter,
    private val activity: TTPtvActivity
) : (Boolean) -> Unit {
    override fun invoke(isSessionReady: Boolean) {
        presenter.viewSubject2.whenEnabled(
            ConnectToSessionOnReady(presenter, activity)
        )
    }
}
