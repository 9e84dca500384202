/*
 * Updates the call UI service with false and minus one, shows a target-not-available toast, then
 * observes view state.
 */
package app.call7

import callfeature.CallFeature
import com.norvivex.flex.ctech.R

class TargetUnavailableHandler(private val host: CallController) : (CallFeature) -> Unit
{
    public override fun invoke(it: CallFeature) {
        CallController.getCallUiService(host).update(false, -1)
        it.showToast(R.string.individual_call_target_not_available)
        it.callStateHolder.observeViewState()
    }
}
