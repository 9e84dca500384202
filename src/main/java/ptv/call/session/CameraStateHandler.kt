package ptv.call.session

import app.model.User2
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

/** A member's camera went on or off. */
class CameraStateHandler(private val activity: TTPtvActivity) : (Pair<User2, Boolean>) -> Unit {
    override fun invoke(state: Pair<User2, Boolean>) = activity.onUserCameraStateChanged(state.first, state.second)
}
