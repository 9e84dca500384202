package app.listeners

import app.call2.CallUserModel
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

/** The users of the FDX call go to the screen's user list popup. */
class CallUsersObserver(private val activity: CalroVelActivity) : (List<CallUserModel>) -> Unit {
    override fun invoke(users: List<CallUserModel>) {
        with(activity.userListView.adapter) {
            items.clear()
            items.addAll(users)
            notifyDataSetChanged()
        }
    }
}
