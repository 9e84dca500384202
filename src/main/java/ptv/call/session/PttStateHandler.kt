package ptv.call.session

import app.model.User2
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

/** A member's PTT went on or off: the screen shows who talks and plays that member's stream. */
class PttStateHandler(private val activity: TTPtvActivity) : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(state: Pair<User2, Boolean>) = activity.updatePttState(state.first, state.second)
}
