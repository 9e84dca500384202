/*
 * Reacts to a call state by logging it, finishing the activity, then calling the presenter's
 * finishActivity, which resets video, clears the activity and disposes subscriptions.
 */
package ptv.call.session

import app.log.AppLogger
import statemachine.State
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class CallEndHandler(
    private val activity: TTPtvActivity,
    private val presenter: PtvCallPresenter,
) : (State) -> Unit {
    override fun invoke(state: State) {
        AppLogger.verbose(SipSubscribeLog(state))
        activity.finish()
        presenter.finishActivity()
    }
}
