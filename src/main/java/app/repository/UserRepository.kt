/*
 * Reads contacts from a ContactStore and converts each one to a UserEntity through a UserMapper.
 * It offers the current user both as a stream and as a single value, plus a list of a channel's
 * enabled users. Every result passes through userMapper.map.
 */
package app.repository

import app.contacts.currentUserObservable
import app.contacts.ContactStore
import com.norvivex.flex.service.model.UserEntity
import com.norvivex.flex.service.model.UserMapper
import mp.Observable

class UserRepository(
    val userMapper: UserMapper,
    private val userManager: ContactStore,
) : UserSource {
    override fun observeCurrentUser(): Observable<UserEntity> {
        val contactSelected = userManager.currentUserObservable()
        return contactSelected.map { userMapper.map(it) }
    }

    /**
     * Keeps only enabled contacts whose channel id equals channelId; a contact with no channel is
     * dropped because null never equals an Int. For example, getUsers(3) keeps enabled contacts
     * whose channel has id 3.
     */
    override fun getUsers(channelId: Int): List<UserEntity> {
        val filter = userManager.getAll()
            .filter {
                it.channel?.channelId == channelId
            }
            .filter { it.enabled }
            .map { userMapper.map(it) }
        return filter
    }

    /**
     * Maps whatever getSelected() returns at call time; this value does not update later, unlike
     * observeCurrentUser.
     */
    override fun getCurrentUser(): UserEntity {
        val selection = userManager.getSelected()
        return userMapper.map(selection)
    }
}
