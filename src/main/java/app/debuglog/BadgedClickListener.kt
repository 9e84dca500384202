package app.debuglog

import android.view.View
import app.util.isVisible
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView

class BadgedClickListener(val badgedView: VideoStreamsBadgedView) :
    View.OnClickListener {

    // Toggles the events list; it is only opened when there is more than one event
    override fun onClick(v: View?) = when {
        // With one event or fewer, or the list already open, any click hides the container.
        badgedView.adapter.itemCount > 1
                && !badgedView.binding.eventsContainer.isVisible() ->
            badgedView.binding.eventsContainer.makeVisible()
        else ->
            badgedView.binding.eventsContainer.makeGone()
    }
}
