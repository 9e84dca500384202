package clicklisteners

import android.view.View
import app.callscreen.DisconnectLambda
import app.callscreen.MuteClickNameLambda
import app.log.AppLogger

class PlayerClickListener(val fragment: HotButtonsFragment) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        // The first click only sets the flag; later clicks act on the presenter.
        if (fragment.hasContextMenuItems == true)
        {
            fragment.presenter?.also { presenter ->
                AppLogger.verbose(MuteClickNameLambda)
                presenter.lazyService.value.whenEnabled(DisconnectLambda)
            }
        }
        else
        {
            // Nothing here resets the flag, so every later click takes the presenter branch; a
            // null presenter makes those clicks do nothing.
            fragment.hasContextMenuItems = true
        }
    }
}
