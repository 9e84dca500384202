/*
 * Holds the parameters of a dynamic call, with the ids of users to add resolved to User objects on
 * demand.
 */
package com.norvivex.flex.service.model

import app.model.User

data class DynamicCall(
        var userIdsToAdd: List<Int>,
        val callId: String,
        val channelName: String,
        var channelId: Int,
        val parentChannelId: Int,
        val creatorId: Int,
        val timeout: Int,
        var noPtt: Boolean = false,
        val direct: Boolean = false
) {
    /**
     * Keeps list order and drops ids for which the lookup returns null, so ids [1, 2, 3] with 2
     * unknown give users 1 and 3.
     */
    fun users(getUser: (Int) -> User?): List<User> {
        return mutableListOf<User>().apply {
            for (userId in userIdsToAdd) {
                getUser.invoke(userId)?.let { user ->
                    add(user)
                }
            }
        }
    }
}
