/*
 * Maps each user to a call-user model that keeps only its id and name, in the same order.
 */
package app.users2

import app.call2.CallUserModel
import app.model.User2

class UserInfoMapper {
    fun toUserInfos(users: List<User2>): List<CallUserModel> {
        return users.map { CallUserModel(it.id, it.name) }
    }
}
