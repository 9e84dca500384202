package app.listeners

import app.call2.CallUserModel
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

/** The users talking in the FDX call: marked in the user list and named in the status line. */
class TalkingUsersObserver(private val activity: CalroVelActivity) : (List<CallUserModel>) -> Unit {
    override fun invoke(talking: List<CallUserModel>) {
        val ids = talking.map { it.id }.toSet()
        with(activity.userListView.adapter) {
            items.forEach { it.talking = it.id in ids }
            notifyDataSetChanged()
        }
        showCallStatus(activity)
    }
}
