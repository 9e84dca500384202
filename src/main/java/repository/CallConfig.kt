package repository

import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2

/**
 * The current user as the call machines read it: who we are, whether our calls stay open without
 * the others' pings, and which dynamic call channels are calls for us.
 */
open class CallConfig(private val users: ContactStore) : bl.CallConfig(users) {

    override fun currentUser(): User2 = getCurrentUser()

    @get:JvmName("currentUserOrNull")
    val currentUser: User2?
        get() = runCatching { getCurrentUser() }.getOrNull()

    /** The user's "prevent_auto_close_calls" config: calls stay open when the others go silent. */
    fun isCurrentUserPreventAutoCloseCalls(): Boolean =
        currentUser?.getBooleanConfig(PREVENT_AUTO_CLOSE_CALLS) ?: false

    @get:JvmName("preventAutoCloseCalls")
    val isCurrentUserPreventAutoCloseCalls: Boolean
        get() = isCurrentUserPreventAutoCloseCalls()

    /** A channel that carries a dynamic call in which we take part. */
    fun handles(channel: Channel2): Boolean {
        val call = channel.dynamicCall ?: return false
        val me = currentUser ?: return false
        return call.creatorId == me.id || me.id in call.userIdsToAdd
    }

    fun isCallUser(channel: Channel2): Boolean = handles(channel)

    companion object {
        const val PREVENT_AUTO_CLOSE_CALLS = "prevent_auto_close_calls"
    }
}
