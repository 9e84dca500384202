package app.broadcast

import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class UserListLambda(private val f: BroadcastCallFragment) : (List<Pair<*, Boolean>>) -> Unit {

    override fun invoke(list: List<Pair<*, Boolean>>) {
        f.binding.let{
            // The badge counts only pairs whose second is true. The full list still goes to
            // userList.
            it.connectedUsersButton.usersCount = list.count { pair-> pair.second }
            f.userList
                .setUsers(list)
        }
    }
}
