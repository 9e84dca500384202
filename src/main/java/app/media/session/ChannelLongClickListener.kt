/*
 * Forwards a row's long press to the adapter's long-click callback and consumes the event by
 * returning true.
 */
package app.media.session

import android.view.View
import app.model.Channel2

class ChannelLongClickListener(
    private val adapter: ChannelListAdapter,
    private val channel: Channel2,
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        adapter.onChannelLongClick(channel)
        return true
    }
}
