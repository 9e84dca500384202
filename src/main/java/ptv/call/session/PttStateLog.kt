package ptv.call.session

import app.ptt.PttState
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity.OrientationListener

/** The orientation listener's log line for each PTT state it is told of. */
class PttStateLog(private val holder: OrientationListener, private val state: PttState) : () -> String {
    override fun invoke(): String = "onPttStateChanged savedOrientation=${holder.savedOrientation} requested=${state.requested}"
}
