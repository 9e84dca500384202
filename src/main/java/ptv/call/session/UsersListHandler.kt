package ptv.call.session

import app.model.User2
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

/**
 * The call's members: each gets its flags (camera and microphone on until told otherwise), and the
 * member list popup shows them, none marked active.
 */
class UsersListHandler(private val activity: TTPtvActivity) : (List<User2>) -> Unit {
    override fun invoke(users: List<User2>) {
        users.forEach { activity.userFlags.getOrPut(it) { TTPtvActivity.PttFlags() } }
        activity.userListView.setUsers(users.map { Pair(it, false) })
    }
}
