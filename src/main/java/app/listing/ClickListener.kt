/*
 * One listener class serves four screens: the integer id picks a branch, and the untyped target is
 * cast to the class that branch expects, so a mismatched id and target pair throws
 * ClassCastException on click. Id 0 opens the receiver search, 1 hides the keyboard and dismisses
 * the issue dialog, 2 flips mute, and any other id re-initialises the status message presenter.
 */
package app.listing

import android.view.View
import app.log.AppLogger
import app.statusmessage3.StatusMessageLayout
import app.taskmanager.dialogs.CreateIssueDialog
import app.util.KeyboardUtils
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

class ClickListener(private val target: Any, private val id: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        when (id)
        {
            0 ->
            {
                target as SelectReceiversFragment
                target.searchViewActive = true
                target.toggleSearchDecorationVisibility()
                // The !! throws if the fragment's binding is null when the click arrives.
                target.binding!!.searchAndSortLayout.searchView.setIconified(false)
            }
            1 ->
            {
                target as CreateIssueDialog
                target.activity?.let { KeyboardUtils.hideKeyboard(it, false) }
                target.dismiss()
            }
            2 ->
            {
                target as CalroVelActivity
                // When audioControl is null the click does nothing, not even an icon refresh.
                target.getViewModel().audioControl?.let {
                    it.setMuteFlag(!it.isMuted)
                    target.updateSpeakerIcon()
                }
            }
            else ->
            {
                target as StatusMessageLayout
                AppLogger.verbose(StatusMessageLayout.InitDeleteLog)
                // Logging happens on every click, but initialisation only runs when the presenter
                // reports its feature enabled.
                if (target.presenter.isFeatureEnabled())
                    target.presenter.initialize()
            }
        }
    }
}
