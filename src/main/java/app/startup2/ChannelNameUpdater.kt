/*
 * Runnable that sets the activity's channel name text to the given title, or to the license error
 * string while the activity's title is overridden.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R

class ChannelNameUpdater(
    private val activity: MainDrawerActivity,
    private val title: String
) : Runnable {

    override fun run() = activity.channelNameView.run {
        text = if(activity.titleOverridden) activity.getString(R.string.license_error)
        else title
    }
}
