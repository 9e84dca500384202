package app.users

import app.model.User3
import mp.l_2

interface UserSource {

    fun observeUserChannels(): l_2<User3>

    /**
     * UserChannelSource passes limit straight to the repository.
     */
    fun getUsers(limit: Int): List<User3>
    fun getCurrentUser(): User3
}
