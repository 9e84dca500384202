package ptv.call.session

import app.model.User2
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

/** A member's microphone went on or off: kept in the member's flags for the next PTT hint. */
class MicStateHandler(private val activity: TTPtvActivity) : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(state: Pair<User2, Boolean>) {
        activity.userFlags[state.first]?.isMicOn = state.second
    }
}
