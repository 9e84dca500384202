/*
 * Refreshes the connected-user count and the user list. Only pairs whose second value is true are
 * counted, so [(a,true),(b,false),(c,true)] shows 2, while all three pairs go to the list.
 */
package app.broadcast

import app.model.User2
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class UserListLambda(private val f: BroadcastCallFragment) : (List<Pair<User2, Boolean>>) -> Unit {

    override fun invoke(list: List<Pair<User2, Boolean>>) {
        f.binding.let{
            it.connectedUsersButton.setUsersCount(list.count { pair-> pair.second })
            f.userList
                .setUsers(list)
        }
    }
}
